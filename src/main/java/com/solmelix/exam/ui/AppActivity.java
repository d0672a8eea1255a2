/*
 * Shows a web page in a WebView: the http or https address from the "K_J_1" extra, or a fixed
 * default page, with a no-network layout instead when offline. A progress bar opens right after
 * the first load, and the handler closes it when a page finishes. The WebViewClient keeps every
 * navigation inside the activity. Links ending in ".apk" open a download dialog instead of
 * loading, other http(s) links load in the same WebView, and any other scheme is dropped.
 */
package com.solmelix.exam.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.util.ProgressBarUtil;
import com.solmelix.view.UpdataDialog;
import com.solmelix.wangwanshare.com.R;

public class AppActivity extends GestureActivity implements View.OnClickListener
{
	private LinearLayout fview;
	TextView ScoreView;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An extra that is missing or not http/https leaves url empty, which selects the default
		// page and the fixed title below.
		String url = "";
		if(getIntent().hasExtra("K_J_1"))
		{
			url = getIntent().getStringExtra("K_J_1");
			if (!isWebUrl(url))
			{
				url = "";
			}
		}
		setnotififull();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		if(isEmpty(url))
		{
			title.setText(R.string.learning_app_str);
		}
		

		if (!isnet(this))
		{
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
			OnGestureFinshiActivity(this,null);
		} else
		{
			final View baseview = getLayoutInflater().inflate(R.layout.app_ui, null);
			installNowView(baseview);
			final WebView Wview = (WebView) baseview.findViewById(R.id.webView1);
			OnGestureFinshiActivity(this,null);
		
			WebSettings webSettings = Wview.getSettings();
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setSupportZoom(true);
			Wview.setHorizontalScrollBarEnabled(false);
			Wview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			Wview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

			if(isEmpty(url))
			{
				Wview.loadUrl("http://app-host.example/app.html");
			}
			else
			{
				Wview.loadUrl(url);
			}
			
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			
			Wview.setWebViewClient(new WebViewClient()
			{
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
					// onPageFinished fires for every loaded page, so this message may arrive more
					// than once after the single progress bar was shown.
					handler.sendEmptyMessage(1);
				}

				// Returning true always means the WebView never navigates by itself; only the
				// explicit loadUrl calls here change the page.
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					if (url != null && !url.equals("") && url.endsWith(".apk"))
					{
						disDataPupuwindow(url, false, getApplication().getPackageName());
					} else if (isWebUrl(url))
					{
						Wview.loadUrl(url);
					}
					return true;
				}
			});
			conctorladview(HomeActivity.class.getName() + "_key");
		}

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			uifinish(this);
			break;
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				ProgressBarUtil.getinitstance().CloseProgessBar();
				
				break;
			}
		}
	};

	private static boolean isWebUrl(String url)
	{
		if (url == null)
		{
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void disDataPupuwindow(String url, boolean isdisplay, String pakage)
	{
		UpdataDialog dialog = new UpdataDialog(this, R.style.MyDialog);
		dialog.show();

		dialog.seturl(url,pakage);
		dialog.setTstr(getResources().getString(R.string.down_soft_tip));
		dialog.settext(getResources().getString(R.string.down_soft));
		dialog.setboolean(isdisplay);
		// The width is set after show(), stretching the dialog window to the full display width.
		WindowManager windowManager = getWindowManager();  
		Display display = windowManager.getDefaultDisplay();  
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  
		lp.width = display.getWidth();   
		dialog.getWindow().setAttributes(lp);
	}
}
