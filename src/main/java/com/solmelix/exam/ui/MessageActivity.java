/*
 * Lists the push messages stored in the local Messages table, newest id first, in a swipe list.
 * Opening the screen zeroes the "noti" preference and closes the notification. Each row shows
 * title, message, time and, when imagepath is set, a picture. The row's type picks the action
 * button's icon and what a tap on it opens. Removing a row deletes it from the database by id and
 * from the adapter list, and the empty placeholder appears when nothing is left.
 */
package com.solmelix.exam.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.push.NotifiManagerClass;
import com.solmelix.cache.CacheView;
import com.solmelix.db.SqlHelper;
import com.solmelix.father.BaseActivity;
import com.solmelix.father.PAdapter;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.XUtil;
import com.solmelix.view.NoMessageView;
import com.solmelix.view.SildingFinishLayout;
import com.solmelix.wangwanshare.com.R;
import com.nineoldandroids.view.SwipeListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private Messageadpter adpter;
	/**
	 * The placeholder view that NoMessageView.setview returns; it is visible only when the list
	 * has no rows.
	 */
	private View mEmptyLayout;
	private NoMessageView Noview;
	private SwipeListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setnotififull();
        setContentView(R.layout.push_ui);
        ((TextView)findViewById(R.id.title)).setText(R.string.noti_title);
		ImageView back =(ImageView)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		// 无数据界面
		Noview = new NoMessageView();
		// Must run before initdata, which uses listview and mEmptyLayout.
		findthisview();
		initdata();
		Sharedpreference.getinitstance(this).setint("noti", 0);
		NotifiManagerClass notif=new NotifiManagerClass(this);
		notif.CloseNotification();
	}

	private void findthisview() {
		listview=(SwipeListView)findViewById(R.id.id_swipelistview);
		 mEmptyLayout=Noview.setview(this,listview);
		 SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		 mSildingFinishLayout
			                .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

				               @Override
				               public void onSildingFinish() {
				                    MessageActivity.this.finish();
				                }
				            });
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a slide to the right once the activity has
		// finished.
		overridePendingTransition(0, com.easemob.easeui.R.anim.base_slide_right_out);
	}
	
	/**
	 * Reads every row with rawQuery and turns the cursor into a list of ContentValues with
	 * PriseCusorr3. The adapter gets the list view so that a delete can close swiped rows.
	 */
	private void initdata() {
		List<ContentValues> list;
		String sql="select * from Messages order by id desc";
		list=SqlHelper.getinitstanc(this).PriseCusorr3(
				SqlHelper.getinitstanc(this).rawQuery(sql,null));
		adpter=new Messageadpter();
		adpter.setswipview(listview);
		adpter.setdata(list);
		listview.setAdapter(adpter);
		adpter.notifyDataSetChanged();
		if(adpter.getdata().size()==0){
			mEmptyLayout.setVisibility(View.VISIBLE);
		}else{
			mEmptyLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下键盘上返回按钮
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Adapter over the ContentValues rows kept in PAdapter's data list.
	 */
	class Messageadpter extends PAdapter {
		private SwipeListView swipview;
         public void setswipview(SwipeListView swipeview) {
			this.swipview=swipeview;
		}
		// Picture rows and text rows use different layouts, so the list reuses a row only for its own kind.
		public int getViewTypeCount() {
			return 2;
		}
		/**
		 * Returns 0 for rows without imagepath and 1 for rows with one, matching the layout chosen
		 * in getView. A recycled view therefore always has the right layout, and imageOne is set
		 * whenever a picture is shown.
		 */
		public int getItemViewType(int position) {
			return isEmpty(((ContentValues)data.get(position)).getAsString("imagepath")) ? 0 : 1;
		}
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ContentValues value=(ContentValues)data.get(position);
			CacheView cacehview;
			// Builds the row and its view holder only when no recycled view is supplied; otherwise
			// the holder comes back from the tag.
			if (convertView == null) {
				cacehview=new CacheView();
				if(!isEmpty(value.getAsString("imagepath")))
				{
					convertView = getLayoutInflater().inflate(R.layout.message_item, null);
					cacehview.imageOne = (ImageView) convertView.findViewById(R.id.image1);
					cacehview.Pbar1 = (ProgressBar) convertView.findViewById(com.easemob.easeui.R.id.progressBar1);
				}else{
					convertView = getLayoutInflater().inflate(R.layout.msg_txt_item, null);
				}
				cacehview.T1 = (TextView) convertView.findViewById(R.id.text1);
				cacehview.T2 = (TextView) convertView.findViewById(R.id.text2);
				cacehview.T3 = (TextView) convertView.findViewById(R.id.text3);
				cacehview.but1 = (Button) convertView.findViewById(R.id.play);
				cacehview.T4 = (Button) convertView.findViewById(R.id.id_remove);
				convertView.setTag(cacehview);
			} else {
				cacehview = (CacheView) convertView.getTag();
			}
		    cacehview.T1.setText(value.getAsString("title"));
			cacehview.T2.setText(value.getAsString("message"));
			cacehview.T3.setText(value.getAsString("time"));
			// Loads a picture only for a non-empty imagepath, which are exactly the rows inflated
			// from message_item.
			if(value.getAsString("imagepath")!=null&&!value.getAsString("imagepath").equals("")){
			try {
				FinalBitmap.create(MessageActivity.this).display(cacehview.imageOne, value.getAsString("imagepath"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			}
			cacehview.but1 = (Button) convertView.findViewById(R.id.play);
			cacehview.T4 = (Button) convertView.findViewById(R.id.id_remove);
			Log.i("aa", String.valueOf(value.getAsString("imagepath")));
	        // Type 1 shows the video icon, types 2 and 3 show the web icon, and any other type
	        // hides the button.
	        if(value.getAsInteger("type") == 1){
				cacehview.but1.setVisibility(View.VISIBLE);
	        	cacehview.but1.setBackgroundResource(R.drawable.ic_action_video);
	        }else if(value.getAsInteger("type") ==2){
				cacehview.but1.setVisibility(View.VISIBLE);
	        	cacehview.but1.setBackgroundResource(R.drawable.ic_action_web);
	        }else if(value.getAsInteger("type") ==3){
				cacehview.but1.setVisibility(View.VISIBLE);
	        	cacehview.but1.setBackgroundResource(R.drawable.ic_action_web);	
	        }else{
				cacehview.but1.setVisibility(View.GONE);
	        	cacehview.but1.setBackgroundResource(R.drawable.ic_action_web);
	        }
			// Reads the row again by its captured position. It deletes the row by id from the
			// database, then removes it from the list, refreshes and closes any swiped rows.
			cacehview.T4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues value=(ContentValues)data.get(position);
					SqlHelper.getinitstanc(MessageActivity.this).batchDelete("Messages", value.getAsInteger("id") + "");
					data.remove(position);
					notifyDataSetChanged();
					swipview.closeOpenedItems();
					if (data.size() == 0) {
						if (mEmptyLayout != null) {
							mEmptyLayout.setVisibility(View.VISIBLE);
						} else {
							mEmptyLayout.setVisibility(View.GONE);
						}
					}
				}
			});
			// Type 2 opens AppActivity with the url as K_J_1. Type 3 opens ContentActivity with
			// intent_MARK 0 and a J_x_bean that holds the title and the row id as content. Any
			// other type opens down_videoapk_url in the browser. Exceptions are only printed.
			cacehview.but1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					try {
						ContentValues value=(ContentValues)data.get(position);
						if(value.getAsInteger("type") ==2){
							intent.setClass(MessageActivity.this, AppActivity.class);
							intent.putExtra("K_J_1", value.getAsString("url"));
							startActivity(intent);
						}else if(value.getAsInteger("type") ==3){
							J_x_bean Bean=new J_x_bean();
							Bean.title=value.getAsString("title");
							Bean.content=value.getAsString("id");
							intent.setClass(MessageActivity.this,ContentActivity.class);
							intent.putExtra("intent_MARK", 0);
							intent.putExtra("intent_value", Bean);
							startActivity(intent);
						}else{
							XUtil.callbrows(MessageActivity.this,getResources().getString(R.string.down_videoapk_url));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}
	}
}
