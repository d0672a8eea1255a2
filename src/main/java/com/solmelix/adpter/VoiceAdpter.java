/*
 * Lists news items from J_x_bean rows with an HTML title, content text, time and one thumbnail.
 * The image field may hold several comma-separated paths, of which only the first is shown,
 * appended to a fixed base address. Tapping the l1 area opens ContentActivity with the tapped bean
 * and a mark of 1.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.exam.ui.ContentActivity;
import com.solmelix.father.PAdapter;
import com.solmelix.util.J_x_bean;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

public class VoiceAdpter  extends PAdapter implements View.OnClickListener{
	private CacheView cacheview;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every call inflates a new row, so a row with no image keeps the layout's default
		// picture.
		View item = activity.getLayoutInflater().inflate(R.layout.news_item_ui, null);
		cacheview = new CacheView();
		cacheview.TOne = ( TextView)item.findViewById(R.id.text1);
		cacheview.TThree=(TextView)item.findViewById(R.id.text3);
		cacheview.TTwo=(TextView)item.findViewById(R.id.time);
		cacheview.linear1=(LinearLayout)item.findViewById(R.id.l1);
		cacheview.Image1=(ImageView)item.findViewById(R.id.image0);
		item.setTag(cacheview);
		 J_x_bean msgbean = (J_x_bean) data.get(position);
		 cacheview.linear1.setOnClickListener(this);
		 // The title is parsed as HTML, so its tags become styling rather than visible text.
		 cacheview.TOne.setText(Html.fromHtml(msgbean.title));
		 cacheview.TThree.setText(msgbean.content);
		 cacheview.linear1.setTag(msgbean);
		 cacheview.TTwo.setText(msgbean.time);
		 // For example, "a.jpg,b.jpg" splits into two parts and only "a.jpg" is loaded, while
		 // "c.jpg" without a comma is loaded as is.
		 if(msgbean.image!=null&&!msgbean.image.equals("")){
			 if(msgbean.image.contains(",")){
				 String[] imgpast=msgbean.image.split(",");
				 FinalBitmap.create(activity).display( cacheview.Image1, "http://voice-image.example/"+imgpast[0]);
			 }else{
				 FinalBitmap.create(activity).display( cacheview.Image1, "http://voice-image.example/"+msgbean.image);
			 }
			
		 }
		
		return item;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.l1:
			Intent intent=new Intent();
			intent.setClass(activity, ContentActivity.class);
			// ContentActivity receives intent_MARK 1 together with the bean under intent_value.
			intent.putExtra("intent_MARK", 1);
			intent.putExtra("intent_value",(J_x_bean)v.getTag());
			activity.startActivity(intent);
			break;
			
		default:
			break;
		}
		
	}

}
