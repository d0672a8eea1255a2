/*
 * Lists shared items as JCbean rows showing an image, content, chat text, location and time. The
 * image path in each bean is appended to a fixed base address. The whole l1 area carries its bean
 * as a tag, and tapping it opens ImageChatActivity with that bean.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.bean.JCbean;
import com.solmelix.cache.CacheView;
import com.solmelix.exam.ui.ImageChatActivity;
import com.solmelix.father.PAdapter;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 表情大师分享 列表adpter
 *
 */
public class EmojeDashiAdpter extends PAdapter implements View.OnClickListener{
	private CacheView cacheview;
	/**
	 * This is the base address each bean's image path is appended to before loading.
	 */
	private static final String BASEIMAGEULR="http://dialog-image.example/";
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every call inflates a new row.
		View item = activity.getLayoutInflater().inflate(R.layout.emoje_dashi_item_ui, null);
		cacheview = new CacheView();
		cacheview.TOne = ( TextView)item.findViewById(R.id.textView1);
		cacheview.TTwo=(TextView)item.findViewById(R.id.textView2);
		cacheview.T1=(TextView)item.findViewById(R.id.textView3);
		cacheview.T2=(TextView)item.findViewById(R.id.textView4);
		cacheview.Image1=(ImageView)item.findViewById(R.id.imageView1);
		cacheview.L1=(LinearLayout)item.findViewById(R.id.l1);
		item.setTag(cacheview);
		JCbean msgbean = (JCbean) data.get(position);
		FinalBitmap.create(activity).display( cacheview.Image1, BASEIMAGEULR+msgbean.image);
		cacheview.L1.setTag(msgbean);
		cacheview.L1.setOnClickListener(this);
		cacheview.TOne.setText(msgbean.content);
		cacheview.TTwo.setText(msgbean.chat);
		// Here ipstr comes first and ip second, the reverse of the order the chat and news
		// adapters use.
		cacheview.T1.setText(msgbean.ipstr+"  "+msgbean.ip);
		cacheview.T2.setText(msgbean.time);
		return item;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l1:
			JCbean msgbean=(JCbean)v.getTag();
			Intent intent=new Intent();
			intent.setClass(activity, ImageChatActivity.class);
			// The receiving activity gets the tapped bean under the intent_value key.
			intent.putExtra("intent_value", msgbean);
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
