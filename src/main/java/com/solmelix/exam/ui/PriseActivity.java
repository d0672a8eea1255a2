/*
 * Shows one record passed in as ContentValues under "K_J_1", filling title, content, answer, prise
 * and type fields, and tries to show an interstitial ad ten seconds after each start. A timer
 * created in onStart posts to Objhandler, which shows the ad through duitl if it is ready, and
 * onStop cancels the timer.
 */
package com.solmelix.exam.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.util.CustomAdviewOnclick;
import com.solmelix.util.DisAdviewUitl;
import com.solmelix.wangwanshare.com.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PriseActivity extends GestureActivity  implements View.OnClickListener,CustomAdviewOnclick
{
    private ScheduledExecutorService scheduledExecutorService;
    private DisAdviewUitl duitl;
    private LinearLayout fview;
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ContentValues data=this.getIntent().getParcelableExtra("K_J_1");
		setnotififull();
		// requestWindowFeature must come before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		View baseview=getLayoutInflater().inflate(R.layout.prise_ui, null);
		installNowView(baseview);
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.exam_prise);
		fview=(LinearLayout) baseview.findViewById(R.id.fview);
		OnGestureFinshiActivity(this, null);
		// Runs after fview is found; data comes straight from the intent extra.
		addveiw(data, fview);
		try {
			duitl=new DisAdviewUitl(this);
			duitl.ChaSrceenUitl(this, "baduissp_diskey_kk");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    /**
     * Message 0 shows the ad only when it reports ready; otherwise nothing happens and there is no
     * retry.
     */
    private Handler Objhandler = new Handler() 
    {
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 0:
				try {
					if (duitl.interAd.isAdReady()){  
						duitl.interAd.showAd(PriseActivity.this);  
		            } 
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;
			}
		}
    	
    };
    
	private void addNostartview(LinearLayout pview) 
	{
		View childview=getLayoutInflater().inflate(R.layout.j_no_pesen_ui, null);
		pview.addView(childview);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.back:
			uifinish(PriseActivity.this);
			break;
		}
	}
	
	/**
	 * All fields except content are rendered as HTML; an exception while filling them leaves the
	 * remaining fields unset, but the child view is still added.
	 */
	private void addveiw(ContentValues data,LinearLayout fview)
	{
		fview.removeAllViews();
		View childview=getLayoutInflater().inflate(R.layout.prise_info_ui, null);
		TextView titleview=(TextView) childview.findViewById(R.id.titleview);
		TextView contentview=(TextView) childview.findViewById(R.id.contentview);
		TextView answerView=(TextView) childview.findViewById(R.id.answer);
		TextView priseview=(TextView) childview.findViewById(R.id.prise);
		TextView typeview=(TextView) childview.findViewById(R.id.t1);
		try {
			titleview.setText(Html.fromHtml(data.getAsString("title")));
			contentview.setText(data.getAsString("content"));
			answerView.setText(Html.fromHtml(data.getAsString("answer")));
			priseview.setText(Html.fromHtml(data.getAsString("prise")));
			typeview.setText((Html.fromHtml(data.getAsString("type"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		fview.addView(childview);
	}

	@Override
	public void AdviewOnclick(int onclick) 
	{
		
		
	}
	@Override
	public void onStart() 
	{
		super.onStart();
		// A fresh executor is created on every start because onStop shuts the previous one down;
		// for example, leaving the screen after 8 seconds cancels the pending task, and returning
		// starts a new 10-second wait.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.schedule(new ScrollTask(), 10, TimeUnit.SECONDS);
	}
	@Override
	public void onStop() {
		super.onStop();

		scheduledExecutorService.shutdownNow();
	}
	private class ScrollTask implements Runnable{

		@Override
		public void run() {
			// Runs on the executor thread, so it only posts to Objhandler, which is bound to the
			// thread that created the activity.
			synchronized (duitl) {
				Objhandler.sendEmptyMessage(0);
			}
		}
	}
	
}
