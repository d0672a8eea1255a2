/*
 * Chat screen for one peer. It reads the peer id and nickname from the launching intent's extras
 * and hosts a ChatFragment that gets the same extras. It also points the current user's avatar at
 * a stored URL and sets up a banner ad, whose per-day click count in Sharedpreference decides when
 * the no_click_ad_id view is shown. The back icon and the BACK key close it with a slide
 * animation.
 */
package com.easemob.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.Constant;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.XUtil;
import com.solmelix.wangwanshare.com.R;

import java.util.Random;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set to the live instance in onCreate and cleared in onDestroy.
	 */
	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	String toChatUsername;
	private  ImageView  MoreView;
	private Button  NextBut;
	private TextView Tview;
	private String Username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can only be requested before
		// content is added.
		setnotififull();
		setContentView(R.layout.em_activity_chat);
		activityInstance = this;
		
		// getExtras() is not null-checked, so the launching intent must carry extras; "userId" is
		// the peer that onNewIntent compares against.
		toChatUsername = getIntent().getExtras().getString("userId");
		Username=getIntent().getExtras().getString("usernickname");
		chatFragment = new ChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		ImageView  BackView=(ImageView)this.findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back);
		BackView.setVisibility(View.VISIBLE);
		Tview=(TextView)this.findViewById(R.id.title);
		// An empty nickname falls back to the peer id, giving for example "与 alice 对话".
		if(XUtil.isEmpty(Username))
			Tview.setText("与 "+toChatUsername+" "+"对话");
        else			
		Tview.setText("与 "+Username+" "+"对话");
		NextBut=(Button)this.findViewById(R.id.next);
		NextBut.setOnClickListener(this);
		NextBut.setVisibility(View.GONE);
		
		MoreView=(ImageView)this.findViewById(R.id.more);
		MoreView.setOnClickListener(this);
		MoreView.setVisibility(View.GONE);
		
		// 用本地保存的头像设置当前用户的头像
		EaseUser easeUser = null;
		EaseUI.EaseUserProfileProvider userInfoProvider = EaseUI.getInstance().getUserProfileProvider();
		if (userInfoProvider != null) {
			try {
				// Any failure here, such as the provider returning no user, is printed and skipped
				// so the screen still opens.
				easeUser=userInfoProvider.getUser(Sharedpreference.getinitstance(this).getstring("openid"));
				easeUser.setAvatar(Sharedpreference.getinitstance(this).getstring("figureurl_qq_2"));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The class name plus "adview_key" forms the suffix of the ad click counter's key.
		conctorladview(ChatActivity.class.getName()+"adview_key");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// A null or different "userId" fails the match, so this screen closes and a new one starts
		// for the new peer; the same peer keeps the current screen.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		chatFragment.onBackPressed();
	}
	
	public String getToChatUsername(){
	    return toChatUsername;
	}
	@Override
	public void onClick(View v) {
		   switch (v.getId()) {
		   case  R.id.back:
			   uifinish(this);
		    break;
		   }
	}
	
	  protected void uifinish(Activity activity)
	    {
	    	activity.finish();
	    	// Must follow finish() directly to replace the default exit animation with the slide
	    	// pair.
	    	activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	    }
	  @SuppressLint("InlinedApi")
	  public void  setnotififull()
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			// KitKat and newer get a translucent status bar; older versions get the
			// translucent-navigation flag instead.
			if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
			{
			  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			}else
			{
			  getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, 
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
			}        
		}
	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// BACK is consumed here without calling super and closes the screen through uifinish.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			  uifinish(this); 
	         return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	  private void conctorladview(String adview_onclick_key) {
			RelativeLayout  Adviewlayout=(RelativeLayout)this.findViewById(R.id.pview);
			 //当天点击次数大于2次时屏蔽广告
			RelativeLayout NoONadclick=(RelativeLayout)this.findViewById(R.id.no_click_ad_id);
		    // The key is today's XUtil.GetNowdata() value followed by the suffix, so each day
		    // keeps its own click count.
		    int onclickmark =Sharedpreference.getinitstance(this).getint(XUtil.GetNowdata()+adview_onclick_key);
			// The overlay shows once more than 2 clicks are stored; its click listener is this
			// activity, whose onClick acts only on the back view.
			if(onclickmark>2)
			{
			  NoONadclick.setVisibility(View.VISIBLE);
			  NoONadclick.setOnClickListener(this);
			}
			 //与Adview_360_Store相同时也屏蔽广告
			 if(XUtil.GetNowdata().equals(Constant.Adview_360_Store))
			 {
				  NoONadclick.setVisibility(View.VISIBLE);
				  NoONadclick.setOnClickListener(this);	 
			 }
			 
			SplashAd ad = new SplashAd(this, Adviewlayout, new SplashAdListener() {
			            /**
			             * 广告展示成功
			             */
			            @Override
			            public void onAdPresent() {
			               
			            }
			 
			            /**
			             * 广告展示失败
			             */
			            @Override
			            public void onAdFailed(String arg0) {
			                
			            }
			 
			            /**
			             * 广告展示结束
			             */
			            @Override
			            public void onAdDismissed() {
			               
			            }
			 
			            /**
			             * 用户点击了广告，记录点击次数并屏蔽广告
			             */
			            @Override
			            public void onAdClick() {

			            	   // Rereads the stored count at click time, shows the overlay at once
			            	   // and stores count plus one. A stored 2 becomes 3, so later visits
			            	   // that day show the overlay from the start.
			            	   int onclickmark =Sharedpreference.getinitstance(ChatActivity.this).getint(XUtil.GetNowdata()+adview_onclick_key);
			                      NoONadclick.setVisibility(View.VISIBLE);
			                       NoONadclick.setOnClickListener(ChatActivity.this);
			                       Sharedpreference.getinitstance(ChatActivity.this).setint(XUtil.GetNowdata()+adview_onclick_key,onclickmark+1);
			            }
			 
			        }, "YOUR_AD_PLACE_ID", true);
		    //随机數
		      Random  rd=new Random();
		      // Picks index 0 to 19 of warm_array at random.
		      String  warm=this.getResources().getStringArray(R.array.warm_array)[rd.nextInt(20)];
		      TextView  TextWarm=(TextView)this.findViewById(R.id.text_warm);
		      TextWarm.setText(warm);	
		}
	 		
}
