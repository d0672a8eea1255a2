/*
 * Base activity for screens that close on a sliding gesture, slide out to the right on back, and
 * show a banner ad with a stored click counter and a random message. Subclasses call these helpers
 * after setting a layout that holds the ids they look up.
 */
package com.solmelix.exam.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.Constant;
import com.solmelix.util.DownloadManagerPro;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.XUtil;
import com.solmelix.view.SildingFinishLayout;
import com.solmelix.wangwanshare.com.R;

import java.util.Random;

public class GestureActivity extends BaseActivity implements
		android.view.View.OnClickListener{
	private DownloadManagerPro downloadManagerPro;
	/**
	 * Must be called after the content view is set, because it looks up the sliding layout here; a
	 * finished slide finishes the given activity. With a null view the layout itself takes the
	 * touches. A failed lookup is only printed, and the download manager wrapper is still created.
	 */
	public void OnGestureFinshiActivity(final Activity activity,View view) {

		try {
			SildingFinishLayout sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
			sildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
				@Override
				public void onSildingFinish() {
					activity.finish();  

				}
			});
			if(view==null){
				sildingFinishLayout.setTouchView(sildingFinishLayout);
			}else{
				sildingFinishLayout.setTouchView(view);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro=new DownloadManagerPro(downloadManager);
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// The screen being revealed gets no enter animation, while this one slides out to the
		// right.
		overridePendingTransition(0,com.easemob.easeui.R.anim.base_slide_right_out);
	}

	@SuppressWarnings("deprecation")
	public void installNowView(View view){
		
		try {
			LinearLayout fatherView=(LinearLayout) findViewById(R.id.father_view);
			// An error here, e.g. a view that already has a parent, is printed rather than thrown.
			fatherView.addView(view);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*
	 * Sets up the banner ad. adview_onclick_key is appended to
	 * XUtil.GetNowdata() to key the ad click counter.
	 */
	
	protected void conctorladview(final String adview_onclick_key){
			final RelativeLayout Adviewlayout=(RelativeLayout) findViewById(R.id.pview);
			final RelativeLayout NoONadclick=(RelativeLayout) findViewById(R.id.no_click_ad_id);
			int onclickmark=Sharedpreference.getinitstance(GestureActivity.this).getint(XUtil.GetNowdata()+adview_onclick_key);
			// More than 2 stored clicks shows the overlay: 3 shows it, 2 does not. Its listener is
			// this activity, whose onClick does nothing.
			if(onclickmark>2){
				NoONadclick.setVisibility(View.VISIBLE);
				NoONadclick.setOnClickListener(this);
			}
			if(XUtil.GetNowdata().equals(Constant.Adview_360_Store)){
				NoONadclick.setVisibility(View.VISIBLE);
				NoONadclick.setOnClickListener(this);
			}
			new SplashAd(GestureActivity.this, Adviewlayout, new SplashAdListener() {
				
				@Override
				public void onAdPresent() {
				}
				
				@Override
				public void onAdFailed(String arg0) {
				}
				
				@Override
				public void onAdDismissed() {
				}
				
				@Override
				public void onAdClick() {
					
					// Each ad click shows the overlay at once and adds one to the count stored
					// under the same key.
					int onclickmark=Sharedpreference.getinitstance(GestureActivity.this).getint(XUtil.GetNowdata()+adview_onclick_key);
					NoONadclick.setVisibility(View.VISIBLE);
					NoONadclick.setOnClickListener(GestureActivity.this);
					Sharedpreference.getinitstance(GestureActivity.this).setint(XUtil.GetNowdata()+adview_onclick_key, onclickmark+1);
				}
			}, "YOUR_BAIDU_AD_PLACE_ID",true);
		Random rd=new Random();
		String[] Warmstrs = getResources().getStringArray(	R.array.warm_array);
		// nextInt(20) picks an index from 0 to 19, so warm_array needs at least 20 entries.
		String warm = Warmstrs[rd.nextInt(20)];
		TextView TextWarm=(TextView) findViewById(R.id.text_warm);
		TextWarm.setText(warm);
	}
	@Override
	public void onClick(View v) {
		
	}
}
