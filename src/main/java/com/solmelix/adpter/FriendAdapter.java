/*
 * Lists friends as J_x_bean rows with name, sex, area and avatar, and opens a chat when a row is
 * tapped. The tap first checks the stored openid: with none, the user is sent to LoginActivity. A
 * tap on one's own entry shows a toast instead of a chat. Any ContentValues given through
 * setContentvalue is added to every chat launched afterwards.
 */
package com.solmelix.adpter;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.solmelix.cache.CacheView;
import com.solmelix.exam.ui.LoginActivity;
import com.solmelix.father.PAdapter;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 好友列表的显示和跳转到聊天界面
 */
public class FriendAdapter  extends PAdapter implements View.OnClickListener {

	private CacheView cacheview;

	/**
	 * This value is shared by all rows, and null means no extra value is sent.
	 */
	ContentValues value;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every call inflates a new row.
		View item = activity.getLayoutInflater().inflate(R.layout.friend_info_item, null);
		cacheview = new CacheView();
		cacheview.TOne = (TextView) item.findViewById(R.id.textView1);
		cacheview.TTwo = (TextView) item.findViewById(R.id.textView2);
		cacheview.TThree = (TextView) item.findViewById(R.id.textView3);
		cacheview.Image1 = (ImageView) item.findViewById(R.id.image);
		cacheview.L1 = (LinearLayout) item.findViewById(R.id.l1);
		item.setTag(cacheview);
		J_x_bean msgbean = (J_x_bean) data.get(position);
		cacheview.TOne.setText(msgbean.name);
		cacheview.TTwo.setText(msgbean.sex);
		cacheview.TThree.setText(msgbean.area);
		cacheview.L1.setTag(msgbean);
		cacheview.L1.setOnClickListener(this);
		FinalBitmap.create(activity).display(cacheview.Image1, msgbean.image);
		return item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l1:
			Intent intent = new Intent();
			J_x_bean bean = (J_x_bean) v.getTag();
			// This check runs before the self test, because the comparison below needs a stored
			// openid.
			if (XUtil.isEmpty(Sharedpreference.getinitstance(activity).getstring("openid"))) {
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
				break;
			}
			// 判断是否是自己
			if (bean.userid.equals(Sharedpreference.getinitstance(activity).getstring("openid"))) {
				ToastUtil.showToast(activity, R.string.owner_no_chat_str, 2000);
				break;
			}
			// ChatActivity receives the friend's id, nickname and image under userId, usernickname
			// and userimage.
			intent.setClass(activity, ChatActivity.class);
			intent.putExtra("userId", bean.userid);
			intent.putExtra("usernickname", bean.name);
			intent.putExtra("userimage", bean.image);
			if (value != null)
				intent.putExtra("intent_value", value);
			activity.startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * This takes effect on the next tap, since onClick reads the field at click time. Passing null
	 * stops the extra from being sent.
	 */
	public void setContentvalue(ContentValues lvalue) {
		this.value = lvalue;
	}

}
