/*
 * Shows a paged list of forum posts (J_x_bean) through a ChatAdpter and lets a user with a stored
 * openid publish a text post. onCreate sets the title bar, shows a no-network layout and stops
 * when offline, otherwise wires the list and requests page 0. getdata replaces or extends the
 * adapter rows, advances page and sends Jhandler message 1 to stop bottom loading or 2 to keep it
 * on. The send button checks the text and openid, opening LoginActivity when the openid is
 * missing. It then calls putdata, whose success sends handler message 1 to hide the keyboard and
 * clear the input.
 */
package com.solmelix.exam.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ChatAdpter;
import com.solmelix.util.J_Bean;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.NoEmojiEditText;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LearningCricleActivity extends GestureActivity implements View.OnClickListener{
	private DropDownListView listview;
	/**
	 * Starting list given to the adapter; getdata later swaps in the response lists through
	 * setdata.
	 */
	List<J_x_bean> data=new ArrayList<J_x_bean>();
	private EditText TermView;
	TextView ScoreView;
	/**
	 * Sent as j_id with every post; it stays 1.
	 */
	int jid=1;
	/**
	 * Message 1 follows a successful post: it hides the keyboard and empties the input.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				closeinput();
				TermView.setText("");
				break;
			}
		}
	};
	private ChatAdpter voiceadpter;
	/**
	 * Counts pages already fetched; getdata compares it with 0 to choose between replacing and
	 * appending.
	 */
	private int page=0;//第一页开始加载
	/**
	 * Message 1 ends loading and disables bottom loading; message 2 ends the current load but
	 * keeps bottom loading on so another page can be requested. Each is wrapped in try so an
	 * exception from the list or resources is only printed.
	 */
	private Handler Jhandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 1:
				try{
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText(getResources().getString(R.string.load_suceed_str));
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
				case 2:
					try{
						listview.onDropDownComplete();
						listview.onBottomComplete();
						listview.setOnBottomStyle(true);
						listview.setFooterDefaultText(getResources().getString(R.string.load_suceed_str));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
			}
		}
	};
	private LinearLayout fview;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.base_ui);
		ImageView back=(ImageView) this.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title=(TextView) this.findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.learning_cricle);
		// Returns before the list, input box or request are set up, so listview and TermView stay
		// null in this case.
		if(!isnet(this))
		{
			View baseview=this.getLayoutInflater().inflate(R.layout.no_net, null);
			this.installNowView(baseview);
			this.OnGestureFinshiActivity(this, null);
			return;
		}
		View baseview=this.getLayoutInflater().inflate(R.layout.learncricle_ui, null);
		this.installNowView(baseview);
		listview=(DropDownListView) baseview.findViewById(R.id.list);
		voiceadpter=new ChatAdpter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(voiceadpter);
		baseview.findViewById(R.id.btn_send).setOnClickListener(this);
		TermView=(NoEmojiEditText) baseview.findViewById(R.id.et_sendmessage);
		// Page 0 is requested before the header and footer texts are set.
		getdata(page);
		listview.setHeaderDefaultText(this.getResources().getString(R.string.loading_str));
		listview.setFooterDefaultText(this.getResources().getString(R.string.loading_str));
		closeinput();
		listview.setOnBottomListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getdata(page);
			}
		});
		// A drop-down only resets page to 0 and re-enables bottom loading; the next getdata then
		// replaces the list instead of appending.
		listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			
			@Override
			public void onDropDown() {
				page=0;
				listview.setOnBottomStyle(true);
			}
		});
		this.OnGestureFinshiActivity(this, listview);
		this.conctorladview(HomeActivity.class.getName()+"_key");
		
	  // The watcher only logs the text before and during each change.
	  TermView.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.i("aa", s.toString()+"<<<<<<<change");
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.i("aa", s.toString()+"<<<<<<<before");
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	});
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(v.getId())
		{
		case R.id.btn_send:
			String chat=TermView.getText().toString();
			if(this.isEmpty(chat))
			{
				ToastUtil.showToast(this, R.string.recomend_chat_str,2000);
				return;
			}
			// Without a stored openid the login screen opens and the typed text stays in the box.
			if(XUtil.isEmpty(Sharedpreference.getinitstance(this).getstring("openid")))
			{
				intent.setClass(this, LoginActivity.class);
				this.startActivity(intent);
				return;
			}
			// The dialog opened here is closed by putdata's callback on both success and failure.
			ProgressBarUtil.getinitstance().Dpbar(this);
			putdata(chat,Sharedpreference.getinitstance(this).getstring("openid"),jid);
			break;
		case R.id.back:
			this.uifinish(this);
			break;
		}
	}
	/**
	 * Posts the text, jid and openid as form fields _text, j_id and _from. A true J_return shows
	 * the published toast and clears the input; failure, a parse error or a false result shows a
	 * failure toast and keeps the text.
	 */
	private void putdata(String text,String avd,final int jid)
	{
		FinalHttp fh=new FinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("_text", text);
		params.put("j_id", jid+"");
		params.put("_from", avd);
		String url="http://forum-api.example/Zuowen/Mothed/forum/addforum.php";
		fh.post(url, params, new AjaxCallBack<Object>(){
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(LearningCricleActivity.this, R.string.get_fail_str,2000);
				ProgressBarUtil.getinitstance().Cdpbar();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				// Stays null when parsing throws, which leads to the failure toast below.
				J_Bean Bean=null;
				try{
				Bean=JSON.parseObject(t.toString(), J_Bean.class);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				if(Bean!=null&&Bean.J_return)
				{
					ToastUtil.showToast(LearningCricleActivity.this, R.string.publish_suceed_str,2000);
					handler.sendEmptyMessage(1);
				}
				else{
					ToastUtil.showToast(LearningCricleActivity.this, R.string.publish_fail_str,2000);
				}
				ProgressBarUtil.getinitstance().Cdpbar();
			}
		});
	}
	
	/**
	 * Requests one page of posts; the callback ends both loading indicators first, then updates
	 * the rows and the bottom-loading state.
	 */
	private void getdata(final int Jpage)
	{
		String path="http://forum-api.example/Zuowen/Mothed/forum/getforums.php?page="+Jpage;
		FinalHttp fh=new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				listview.onDropDownComplete();
				listview.onBottomComplete();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString()+"<<<<<<<<<<");
				J_Bean Bean=null;
				try{
				Bean=JSON.parseObject(t.toString(), J_Bean.class);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				try{
				listview.onDropDownComplete();
				listview.onBottomComplete();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				if(Bean!=null&&Bean.J_return)
				{
					// The choice uses the field page, not Jpage; a drop-down between request and
					// response makes a later page replace the list.
					if(page==0)
					{
					voiceadpter.setdata(Bean.J_data);
					}
					else{
						List<J_x_bean> jdata=(List<J_x_bean>) voiceadpter.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}
					voiceadpter.notifyDataSetChanged();
					try{
					if(Bean.J_data.size()==0)
					{
						Jhandler.sendEmptyMessage(1);
					}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					// A full page of 20 means more may follow
					try{
					// Example: 20 rows send message 2 and bottom loading stays on; 7 rows send
					// message 1 and it turns off; 0 rows send message 1 twice.
					if(Bean.J_data.size()>=20)
					{
						Jhandler.sendEmptyMessage(2);
					}
					else{
						Jhandler.sendEmptyMessage(1);
					}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else{
					// A rejected or unparsable response also stops bottom loading.
					Jhandler.sendEmptyMessage(1);
					Log.i("aa", "false");
				}
				// Runs after every successful response, including rejected or unparsable ones, so
				// the next bottom load asks for the following page.
				page++;
				super.onSuccess(t);
			}
			
		});
	}
	private void closeinput()
	{
		// peekDecorView returns null before the window has a decor view; there is then no window
		// token and nothing to hide.
		View v=this.getWindow().peekDecorView();
		if (null != v) {
	        InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	}
}
