/*
 * Builds chat list rows from J_x_bean items. Each row shows a sender's name, content, time, ip
 * text and avatar. When the item's count is non-zero, it also stacks a nested copy of the same row
 * layout inside linear_layout for every bean in its jdata list. Nested rows reuse chat_item_ui and
 * fill the same fields, but their own linear_layout is left as the layout defines it. The holder
 * is kept in a field that each call replaces.
 */
package com.solmelix.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterCircularImageView;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.J_x_bean;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

public class ChatAdpter  extends PAdapter implements View.OnClickListener{
	private CacheView cacheview;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every call inflates a new row and ignores the passed-in view. That is why linear1 never
		// carries child views over from an earlier row.
		View item = activity.getLayoutInflater().inflate(R.layout.chat_item_ui, null);
		cacheview = new CacheView();
		cacheview.TOne = ( TextView)item.findViewById(R.id.username);
		cacheview.TTwo=(TextView)item.findViewById(R.id.textView2);
		cacheview.TThree=(TextView)item.findViewById(R.id.textView3);
		cacheview.T1=(TextView)item.findViewById(R.id.ip);
		cacheview.Image1=(PorterCircularImageView)item.findViewById(R.id.iv_userhead);
		cacheview.linear1=(LinearLayout)item.findViewById(R.id.linear_layout);
		item.setTag(cacheview);
		 J_x_bean msgbean = (J_x_bean) data.get(position);
		 cacheview.TOne.setText(msgbean.name);
		 cacheview.TTwo.setText(msgbean.content);
		 cacheview.TThree.setText(msgbean.time);
		 // This shows ip, two spaces, then ipstr.
		 cacheview.T1.setText(msgbean.ip+"  "+msgbean.ipstr);
		 FinalBitmap.create(activity).display(cacheview.Image1, msgbean.image);
		 // Visibility depends on count while the children come from jdata, so the two must agree:
		 // count 2 with two beans adds two child rows.
		 if(msgbean.count!=0){
			 cacheview.linear1.setVisibility(View.VISIBLE);
			 for (J_x_bean bean : msgbean.jdata) {
				 
				 // Each child is a fresh inflation of the full row layout, and only its four text
				 // views and avatar are filled.
				 View childview = activity.getLayoutInflater().inflate(R.layout.chat_item_ui, null);
                 TextView  TOne;
                 TextView TTwo, TThree,	T1;
                 ImageView Image1;
                 TOne = ( TextView)childview.findViewById(R.id.username);
                 TTwo=(TextView)childview.findViewById(R.id.textView2);
                 TThree=(TextView)childview.findViewById(R.id.textView3);
                 T1=(TextView)childview.findViewById(R.id.ip);
                 Image1=(PorterCircularImageView)childview.findViewById(R.id.iv_userhead);
 				TOne.setText(bean.name);
 				TTwo.setText(bean.content);
 				TThree.setText(bean.time);
 				T1.setText(bean.ip+"  "+bean.ipstr);
 				FinalBitmap.create(activity).display(Image1, bean.image);
 				cacheview.linear1.addView(childview);
			}
			 
		 }else{
			 // A count of zero hides the container so no empty space is left under the row.
			 cacheview.linear1.setVisibility(View.GONE);
		 }
		
		return item;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		
	}

}
