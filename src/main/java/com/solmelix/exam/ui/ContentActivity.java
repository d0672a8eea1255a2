/*
 * Shows one shared record: its title, its text in a list header, a list of its comma-separated
 * images, and buttons that copy its code, open its link or pass it to FriendlistActivity. onCreate
 * reads the record and a mark from the intent and runs findview to build the views and ads. It
 * then either fetches the record with getdata or shows it directly with setdata. setdata stores
 * the record's values in view tags, and onClick reads them back from there. Clicks on the
 * interstitial and splash ads are counted in Sharedpreference under keys built from
 * XUtil.GetNowdata().
 */
package com.solmelix.exam.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.solmelix.adpter.ContentImageAdapter;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.Constant;
import com.solmelix.util.J_Bean;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.SildingFinishLayout;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ContentActivity extends  BaseActivity implements View.OnClickListener {
	private DropDownListView listview;
	private ContentImageAdapter voiceadpter;
	/**
	 * Shared with the adapter through setdata in findview, so adding to this list and notifying
	 * the adapter is enough to show new images.
	 */
	List<String> data=new ArrayList<String>();
	/**
	 * Splits the image field on commas and appends each piece after whatever data already holds;
	 * "a.jpg,b.jpg" adds two rows. The title and header text are replaced.
	 */
	private void setdata(J_x_bean Bean){
		Tview.setText(Bean.title);
		Contentview.setText(Bean.content);
		String[] a= Bean.image.split(",");
		int i;
		for(i=0;i<a.length;i++){
			data.add(a[i]);
		}
		voiceadpter.setdata(data);
		voiceadpter.notifyDataSetChanged();
		if(Bean.mark.equals("1")){
			 MasterView.setVisibility(View.VISIBLE);
		}else{
			MasterView.setVisibility(View.GONE);
		}
		// These tags are the only route by which onClick gets the record: the copy button gets the
		// code, the link text gets the link, and the share and play icons get the whole record.
		ButtonCopy.setTag(Bean.code );
		UrlCopy.setTag(Bean.baidu );
		SendView.setTag(Bean);
		SendView.setVisibility(View.VISIBLE);
		MasterView.setTag(Bean);
		// Overrides the visibility set above: both icons are shown only when the int stored under
		// "baduissp_diskey_kk" is 1, whatever the record's mark.
		if(Sharedpreference.getinitstance(this).getint("baduissp_diskey_kk")==1){
			SendView.setVisibility(View.VISIBLE);
			MasterView.setVisibility(View.VISIBLE);
		}else{
			SendView.setVisibility(View.GONE);
			MasterView.setVisibility(View.GONE);
		}
	}
	private TextView Contentview,UrlCopy,Tview,TipView;
	private RelativeLayout NoONadclick ;
	private Button BaiduClick,ButtonCopy;
	private View BaiduContorllView,PfooterView,headview;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case com.easemob.easeui.R.id.textView1:
			// The tags are set only once a record is shown.
			if (v.getTag() == null)
				break;
			// After opening the link, shows the interstitial if one is loaded, or else requests
			// one so that a later tap can show it.
			XUtil.callbrows(this, v.getTag().toString());
			 if (interAd.isAdReady()) {
			      interAd.showAd(this); 
		         }else{
		        	 interAd.loadAd();
		         }
			break;
		case com.easemob.easeui.R.id.button1:
			if (v.getTag() == null)
				break;
			XUtil.copy(v.getTag().toString(),this);
			ToastUtil.showToast(this, "提取成功，剪贴到编辑框即可", 2000);
			TipView.setVisibility(View.VISIBLE);
			break;
		case R.id.baiduyun:
			BaiduContorllView.setVisibility(View.VISIBLE);
			break;
		// Builds the image URL from the first comma piece only, so "a.jpg,b.jpg" gives the fixed
		// prefix plus "a.jpg". If no record has been shown, the tag is null and the exception is
		// printed and ignored.
		case R.id.more:
			try {
				J_x_bean Pushdata = (J_x_bean) v.getTag();
			    ContentValues cv = new ContentValues(); 
			    cv.put("title",Pushdata.title);
			    cv.put("content",Pushdata.content);
			    cv.put("baidu",Pushdata.baidu);
			    cv.put("code",Pushdata.code);
			    String[] a= Pushdata.image.split(",");			
			    String Image = "http://images.example/"+a[0];
			    cv.put("image",Image);
			    Intent intent = new Intent();
			   	intent.setClass(this,FriendlistActivity.class);
			   	intent.putExtra("intent_value", cv);
			   	startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Opens the trimmed link and copies the code in one tap. The interstitial is handled
		// first, so an exception from the record does not stop the ad.
		case   R.id.play:
			Sharedpreference.getinitstance(this).getint(XUtil.GetNowdata()+"_onclik");
			if (interAd.isAdReady()) {
				interAd.showAd(this);
			} else {
				interAd.loadAd();
			}
			try {
			   J_x_bean Pushdata = (J_x_bean) v.getTag();
			   XUtil.callbrows(this, Pushdata.baidu.trim());
			   XUtil.copy(Pushdata.code, this);
			   ToastUtil.showToast(this, "提取成功，剪贴到编辑框即可", 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so that uifinish handles closing instead of the default behaviour.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			uifinish(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private J_x_bean Bean;
	/**
	 * Selects in onCreate whether the record is fetched, shown directly or left with only its
	 * title.
	 */
	private int Mark;
	private TextView SeedClick ;
	private ImageView MasterView,SendView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.content_ui);
		// Mark 0 means the record has to be fetched, using its content field as the id. Mark 1
		// means the record is complete. Any other mark shows only the title. Without the record
		// extra nothing is shown.
		Bean = (J_x_bean) getIntent().getSerializableExtra("intent_value");
		Mark = getIntent().getIntExtra("intent_MARK", 0);
		Tview = (TextView) findViewById(R.id.title);
		// The try lets a missing record extra leave the title empty instead of ending onCreate.
		try {
			Tview.setText(Bean.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run before setdata or getdata, because both write to views and to the adapter that
		// findview creates.
		findview();
		switch (Mark) {
		case 0:
			if (Bean != null)
				getdata(Bean.content);
			break;
		case 1:
			if (Bean != null)
				setdata(Bean);
			break;
		default:
			break;
		}
		// The click-count key is built from HomeActivity's class name plus "_key", not this class,
		// so the count is shared with any other code that uses that key.
		conctorladview(HomeActivity.class.getName() + "_key");
	}
	private InterstitialAd interAd ;
	/**
	 * Puts the text and an optional banner into a header view above the image list, then wires the
	 * buttons, icons and swipe-to-close.
	 */
	private void findview(){
		listview = (DropDownListView) findViewById(R.id.list);
		voiceadpter = new ContentImageAdapter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);
		headview = getLayoutInflater().inflate(R.layout.j_text_item_ui,null);
		Contentview = (TextView) headview.findViewById(R.id.text);
		LinearLayout Jadview = (LinearLayout) headview.findViewById(R.id.adview_jyx);
		// the banner ad is shown on every other opening of this screen
		int bdnumber = Sharedpreference.getinitstance(this).getint(ContentActivity.class.getName());
		// With a stored 0, the value becomes 1 and no banner is shown. On the next opening, 1
		// becomes 0 and a banner is added.
		switch (bdnumber) {
		case  0:
			Sharedpreference.getinitstance(this).setint(ContentActivity.class.getName(), 1);
			break;
		default:
			Sharedpreference.getinitstance(this).setint(ContentActivity.class.getName(), 0);
			AdView baiddview = new AdView(this, "BAIDU_BANNER_AD_ID");
			Jadview.addView(baiddview);
			break;
		}
		PfooterView = findViewById(R.id.footer);
		BaiduContorllView =   findViewById(R.id.baidu_l);
		ButtonCopy =  (Button) findViewById(com.easemob.easeui.R.id.button1);
		UrlCopy    =  (TextView) findViewById(com.easemob.easeui.R.id.textView1);
		SeedClick  =  (TextView) findViewById(R.id.seed);
		BaiduClick =  (Button) findViewById(R.id.baiduyun);
		BaiduClick.setOnClickListener(this);
		SeedClick.setOnClickListener(this);
		UrlCopy.setOnClickListener(this);
		ButtonCopy.setOnClickListener(this); 
		// Turns off the pull and bottom-loading behaviour, so the list only shows the header and
		// the images.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(false);
		listview.setDropDownStyle(false);
		listview.addHeaderView(headview);
		listview.setAdapter(voiceadpter);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		TipView     = (TextView) findViewById(com.easemob.easeui.R.id.textView2);
		// Creates interAd here, since the click handlers call it without a null check.
		initadview();
		MasterView = (ImageView) findViewById(R.id.play);
		MasterView.setImageResource(R.drawable.iconbofang);
		MasterView.setOnClickListener(this);
		SendView = (ImageView) findViewById(R.id.more);
		SendView.setImageResource(R.drawable.iconsend);
		SendView.setOnClickListener(this);
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setImageResource(R.drawable.back);
		BackView.setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout)findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			
			@Override
			public void onSildingFinish() {
				finish();
				
			}
		});
		// Lets swipes that start on the list count toward the sliding close.
		mSildingFinishLayout.setTouchView(listview);

	}
	  /**
	   * Appends the id to the query string as it is. On success the JSON is parsed into J_Bean,
	   * and only when J_return is true is X_data shown. Both the success and failure callbacks
	   * close the progress bar opened here.
	   */
	  private void getdata(String id){
	    	ProgressBarUtil.getinitstance().Dpbar(this); 
	    	String path="http://api.example/Mothed/Interface/SelectitemSeedsMoveinfo.php?id="+id+"&store=";
	    	FinalHttp fh = new FinalHttp();
	    	fh.get(path, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					ToastUtil.showToast(ContentActivity.this, "获取数据失败", 2000);
					ProgressBarUtil.getinitstance().Cdpbar();
				}
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString()+"<<<<<<<<<<");
					J_Bean xBean =JSON.parseObject(t.toString(), J_Bean.class);
					if (xBean.J_return) {
						setdata(xBean.X_data);
					}else{
						ToastUtil.showToast(ContentActivity.this, "获取数据失败", 2000);
					}
					ProgressBarUtil.getinitstance().Cdpbar();
					super.onSuccess(t);
				}
			});
	    }
	 /**
	  * Loads an interstitial at once and again after each dismissal, so one is usually ready when
	  * onClick asks for it.
	  */
	 private void initadview() {
			interAd = new InterstitialAd(this,"BAIDU_INTERSTITIAL_AD_ID");
				interAd.setListener(new InterstitialAdListener() {
					@Override
					public void onAdReady() {

					}
					@Override
					public void onAdPresent() {
						
					}
					@Override
					public void onAdFailed(String arg0) {
					}
					@Override
					public void onAdDismissed() {
						interAd.loadAd();
					}
					@Override
					public void onAdClick(InterstitialAd arg0) {
						// count today's ad clicks
						int temp = Sharedpreference.getinitstance(ContentActivity.this).getint(XUtil.GetNowdata()+"_onclik");
						// Increments the stored count: 2 becomes 3. The play case in onClick reads
						// this key but does not use the value.
						Sharedpreference.getinitstance(ContentActivity.this).setint(XUtil.GetNowdata()+"_onclik", ++temp);
					}
				});
				interAd.loadAd();
		}
	 /**
	  * Reads the day's click count for the given key and shows the NoONadclick overlay once it
	  * exceeds 2: a count of 3 shows it, 2 does not. The overlay is also shown when GetNowdata
	  * equals Constant.Adview_360_Store.
	  */
	 private void conctorladview(final String adview_onclick_key){
		  RelativeLayout Adviewlayout = (RelativeLayout) findViewById(R.id.pview);
		  NoONadclick =  (RelativeLayout) findViewById(R.id.no_click_ad_id);
		  int   onclickmark = Sharedpreference.getinitstance(this).getint(XUtil.GetNowdata()+adview_onclick_key);
		  if(onclickmark>2){
			  NoONadclick.setVisibility(View.VISIBLE);
			  NoONadclick.setOnClickListener(this);
		  }
		  if(XUtil.GetNowdata().equals(Constant.Adview_360_Store)){
			  NoONadclick.setVisibility(View.VISIBLE);
			  NoONadclick.setOnClickListener(this);
		  }
		new SplashAd(this, Adviewlayout, new SplashAdListener() {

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
					// Each splash click shows the overlay at once and adds one to the same count,
					// so the overlay also appears on the next opening only after the count passes
					// 2.
					int  onclikc = Sharedpreference.getinitstance(ContentActivity.this).getint(XUtil.GetNowdata()+adview_onclick_key);
					NoONadclick.setVisibility(View.VISIBLE);
					NoONadclick.setOnClickListener(ContentActivity.this);
					Sharedpreference.getinitstance(ContentActivity.this).setint(XUtil.GetNowdata()+adview_onclick_key, ++onclikc);
				}
			}, "BAIDU_SPLASH_AD_ID", true);
	  }
	  @Override
	  public void onBackPressed() {
		  super.onBackPressed();
		  // Replaces the default closing animation with a slide to the right.
		  this.overridePendingTransition(0, com.easemob.easeui.R.anim.base_slide_right_out);
	  }
}
