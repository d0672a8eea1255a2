/*
 * Start screen with two paths, chosen by an int stored under this class's name. On first run (0)
 * it shows a three-page guide whose floating button, shown only on the last page, opens
 * HomeActivity. Later runs show the splash layout with shimmering text, the version, a splash ad
 * and push registration, plus a once-a-second countdown. The countdown runs on a Timer thread and
 * posts message codes to UIhandler on the main thread, which opens HomeActivity when it reaches
 * zero. getversion stores a server flag under "baduissp_diskey_kk", and the next splash launch
 * checks it to decide whether to ask again.
 */
package com.solmelix.exam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobads.SplashAd;
import com.baidu.push.Utils;
import com.gc.materialdesign.views.ButtonFloat;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.util.Constant;
import com.solmelix.util.J_Bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.XUtil;
import com.solmelix.view.ShimmerTextView;
import com.solmelix.view.util.Shimmer;
import com.solmelix.wangwanshare.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 闪屏页
 *
 */
public class WelComeActivity extends Activity implements OnClickListener{
	/**
	 * Seconds left on the countdown. The task first runs at once and then every 1000 ms, so Time
	 * goes 5, 4, …, and reaches 0 on the sixth run, about five seconds after scheduling.
	 */
	int Time = 6;
	private Timer timer;
	/**
	 * Runs on the Timer thread, so it touches no views and only posts a message code. Code 1 has
	 * no case in handleMessage and is dropped.
	 */
	private TimerTask Tisk= new TimerTask() {
		@Override
		public void run() {
			Time--;
			// Only the tick that lands exactly on 0 sends code 0; later ticks go negative and send
			// 1, so navigation happens once.
			if(Time == 0){
				UIhandler.sendEmptyMessage(0);
			}else{
				UIhandler.sendEmptyMessage(1);
			}
		}
	};
	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may start activities.
	 */
	private Handler UIhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String cdata = Sharedpreference.getinitstance(WelComeActivity.this).getstring(Constant.Share_key_cdata);
				Intent  intent = new Intent();
				if(isEmpty(cdata)){
					intent.setClass(WelComeActivity.this, HomeActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(WelComeActivity.this, HomeActivity.class);
					startActivity(intent);
				}
				WelComeActivity.this.finish();
				// The current time from XUtil.gettime() is saved under "K_J_1" after this screen
				// is finished.
				Sharedpreference.getinitstance(WelComeActivity.this).setstring("K_J_1",XUtil.gettime());
				break;
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and requestWindowFeature come before any setContentView, since a window
		// feature must be requested before content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int loadmark = Sharedpreference.getinitstance(this).getint(WelComeActivity.class.getName());
		// 0 selects the guide; storing 1 right away makes every later launch take the splash path.
		if(loadmark == 0){
			findfristview();
			Sharedpreference.getinitstance(this).setint(WelComeActivity.class.getName(), 1);
		}else{
			setContentView(R.layout.welcom_ui);
			initWithApiKey();

			findview();
			tv=(ShimmerTextView) findViewById(R.id.stView1);
			shimmer=new Shimmer();
			shimmer.start(tv);
			// The close image appears only when XUtil.GetNowdata() equals
			// Constant.Adview_360_Store. Its listener here replaces the empty one from findview,
			// but onClick has no case for its id.
			if (XUtil.GetNowdata().equals(
					Constant.Adview_360_Store)) {
				findViewById(R.id.xximage).setVisibility(View.VISIBLE);
				findViewById(R.id.xximage).setOnClickListener(this);
			}
			timer = new Timer();
			timer.schedule(Tisk, 0, 1000);
			// The ad is placed into adviewlayout, which findview must have assigned first.
			new SplashAd(this, adviewlayout, null, "YOUR_AD_PLACE_ID", true);
			int flag = Sharedpreference.getinitstance(this).getint("baduissp_diskey_kk");
			// The reply's flag is stored only when the response arrives, so it governs whether the
			// next splash launch asks again.
			if(flag == 0){
				getversion("share_qq_2016_0411_off");
			}
//		    向服务器注册，用于使用推送消息
			PushManager.startWork(getApplicationContext(),
					0, 
					Utils.getMetaValue(this, "api_key"));
		}
	}
	
	/**
	 * Formats the current date as a four-digit year, then zero-padded month and day, joined by
	 * hyphens.
	 */
	public static String gettime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateFormat.format(new Date());
	}

	private RelativeLayout adviewlayout;
	/**
	 * Looks up the close image and ad container, then shows the version name followed by " for
	 * android".
	 */
	private void findview() {
		imageview = (ImageView) findViewById(R.id.xximage);
		adviewlayout = (RelativeLayout) findViewById(R.id.pview);
		imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		TextView Versionview = (TextView) findViewById(R.id.version);
		try {
			Versionview.setText(getVersionName()+" for android");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	private ImageView imageview;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(Tisk!=null){
				Tisk.cancel();
				Tisk = null;
			}
			if(timer != null){
				timer.cancel();
			}
			if(shimmer != null && shimmer.isAnimating()){
				shimmer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initWithApiKey(){
	}
		
	
	/**
	 * Parses the string Build.VERSION.SDK into an int, returning 0 if it is not numeric.
	 */
	private int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch(NumberFormatException e) {
        }
        
        return version;
    }

	private Shimmer shimmer;
	private ShimmerTextView tv;

	// 获取版本号流程
		public String getVersionName() throws NameNotFoundException {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
					0);
			return packInfo.versionName;
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so back can leave neither the guide nor the countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Asks the ad endpoint about the given store. J_return true stores 1 under
	 * "baduissp_diskey_kk", and false stores 0. A failure only logs and leaves the stored value as
	 * it was.
	 */
	private void getversion(String store) {
		String path = "http://ads.example/YX_Adview.php"+"?store="+store;
		Log.i("aa", path+"<<<<<up");
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<<<<<<<");
				J_Bean xBean = JSON.parseObject(t.toString(), J_Bean.class);
				if (xBean.J_return) {
					Sharedpreference.getinitstance(WelComeActivity.this).setint("baduissp_diskey_kk", 1);
				} else {
					Sharedpreference.getinitstance(WelComeActivity.this).setint("baduissp_diskey_kk", 0);
				}
				super.onSuccess(t);
			}
		});
	}
	/**
	 * True for null and for strings that are empty after trimming, such as "  ".
	 */
	public boolean isEmpty(String value) {
		return (value == null || value.trim().equals(""));
	}
	
	private ViewPager viewPager;
	private ButtonFloat floatview;
	private GuidePageAdapter PageAdpter;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private void findfristview() {
		setContentView(R.layout.wel_page_ui);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		initpagedata();
		PageAdpter = new GuidePageAdapter(pageViews);
		viewPager.setAdapter(PageAdpter);
		floatview = (ButtonFloat) findViewById(R.id.buttonFloat);
		// The floating button only becomes visible when the last page is selected, in
		// MyPageChangeListener.
		floatview.setBackgroundColor(getResources().getColor(R.color.app_bg));
		floatview.setOnClickListener(this);
	}
	/**
	 * Fills pageViews with three inflated pages showing p_1, p_2 and p_3. Each page's button is
	 * wired to onClick but hidden. Any exception is caught and printed.
	 */
	@SuppressLint("NewApi")
	private void initpagedata() {
			try {
				pageViews.clear();
				for(int i =0 ;i<3;i++){
					View view = getLayoutInflater().inflate(R.layout.welcom_item_ui, null);
					ImageView  imageview = (ImageView) view.findViewById(R.id.imageView1);
					Button button = (Button) view.findViewById(R.id.button1);
					button.setOnClickListener(this);
					switch (i) {
					case 0:
						imageview.setBackgroundResource(R.drawable.p_1);
						button.setVisibility(View.GONE);
						break;
					case 1:
						imageview.setBackgroundResource(R.drawable.p_2);
						button.setVisibility(View.GONE);
						break;
					case 2:
						imageview.setBackgroundResource(R.drawable.p_3);
						button.setVisibility(View.GONE);
						break;
					}
					pageViews.add(view);
				}
				PageAdpter.setdata(pageViews);
				PageAdpter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public class MyPageChangeListener implements OnPageChangeListener{
	
		public void onPageSelected(int position) {
			currentItem = position;
			// Index 2 is the last of the three guide pages; every other page hides the floating
			// button again.
			if(position == 2)
				floatview.setVisibility(View.VISIBLE);
			else
				floatview.setVisibility(View.GONE);
				
		}
		public void onPageScrollStateChanged(int arg0) {			
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {			
		}		
	}
	private int currentItem = 0;
	/**
	 * Only the floating button is handled: it opens HomeActivity and finishes this screen. All
	 * other ids, including the hidden page buttons, fall through to nothing.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.buttonFloat:
			Intent  intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			WelComeActivity.this.finish();
			break;

		default:
			break;
		}
	}

}
