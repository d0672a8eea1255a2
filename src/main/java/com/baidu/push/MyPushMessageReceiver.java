/*
 * Handles each pushed message in a fixed order: the text is parsed into a MessageBean, the bean's
 * seven fields become one row in the table named by JConstant.SQLTABLE_NAME, the unread count
 * under "noti" goes up by one, and a notification is built from the same bean. All three steps
 * share the one parsed bean.
 */
package com.baidu.push;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solmelix.db.SqlHelper;
import com.solmelix.util.Sharedpreference;

/**
 * 接收推送消息：存入Messages表，未读数noti加一，并发出通知
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onMessage(Context context, String message, String customContent) {
		Log.i("aa", message + "<<<<<<push");
		MessageBean mb = JsonClass.getinstanc().parsestr(message);
		ContentValues cv = new ContentValues();
		cv.put(JConstant.OA_id, mb.id);
		cv.put(JConstant.OA_type, mb.type);
		cv.put(JConstant.OA_title, mb.title);
		cv.put(JConstant.OA_Message, mb.message);
		cv.put(JConstant.OA_time, mb.time);
		cv.put(JConstant.OA_url, mb.url);
		cv.put(JConstant.OA_imagepath, mb.imagepath);
		// Each bean field goes to the column named by its matching JConstant key, so changing a
		// column name means changing the key, not this code.
		SqlHelper.getinitstanc(context).baseInsertdb(cv, JConstant.SQLTABLE_NAME);
		Sharedpreference sp = Sharedpreference.getinitstance(context);
		// The count is read and written back as a separate step, so it rises by exactly one per
		// call.
		sp.setint("noti", sp.getint("noti") + 1);
		new NotifiManagerClass(context).createPushNotification(mb);
	}
}
