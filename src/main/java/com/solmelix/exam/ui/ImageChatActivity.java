/*
 * Shows one image item passed in the intent as a list header, with its picture and text, and below
 * it chat rows fetched 20 at a time into ChatAdpter. onCreate reads the JCbean under
 * "intent_value", then installs either a no-network layout or the list built by initview, which
 * makes the first initdata call. initdata's callback shares the page counter with the bottom-load
 * listener: page 0 replaces rows, later pages append, and a short or empty page ends bottom
 * loading. Tapping the header picture opens ImageScaleDilog on the picture's full URL.
 */
package com.solmelix.exam.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ChatAdpter;
import com.solmelix.bean.JCbean;
import com.solmelix.dialog.ImageScaleDilog;
import com.solmelix.util.J_Bean;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ImageChatActivity extends GestureActivity  implements View.OnClickListener{
	private DropDownListView  listview;
	private EditText et_sendmessageView;
	private  ChatAdpter adpter;
	private JCbean  Bean;
	private int  baisusspMark;
	/**
	 * Prefixed to Bean.image both for display and for the zoom tag, so image values are taken as
	 * relative paths.
	 */
	private static final  String BASEIMAGEULR="http://chat-images.example/";
    /** 当前页 */
    private int page = 0;
    /**List数据**/
    private List<JCbean>  data=new ArrayList<JCbean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		// The extra must be present: initview reads the bean's content, image and id without a
		// null check.
		Bean=(JCbean)ImageChatActivity.this.getIntent().getSerializableExtra("intent_value");  //获取上一层所传的值
		setContentView(R.layout.base_ui);
		((TextView)findViewById(R.id.title)).setText(R.string.tip_str);
		ImageView backView=(ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		// Without network only the no_net layout is installed, so listview and adpter stay unset
		// and no request is made.
		if(!isnet(this)){
			View baseview=this.getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
		}else{
			View baseview=this.getLayoutInflater().inflate(R.layout.learncricle_ui, null);
			baseview.findViewById(com.easemob.easeui.R.id.rl_bottom).setVisibility(View.GONE);
			installNowView(baseview);
			initview(baseview);
			OnGestureFinshiActivity(this, listview);
			conctorladview(HomeActivity.class.getName()+"_key");
		}
	}
	
	private void initview(View baseview){
		View  Hbaseview=getLayoutInflater().inflate(R.layout.emoje_dashi_h_view, null);
		listview=(DropDownListView) baseview.findViewById(R.id.list);
		baseview.findViewById(R.id.btn_send).setOnClickListener(this);
		listview.addHeaderView(Hbaseview);
		et_sendmessageView=(EditText) baseview.findViewById(R.id.et_sendmessage);
		J_x_bean xbean=new J_x_bean();
		xbean.id=0;
		et_sendmessageView.setTag(xbean);
		ImageView iamgeview=(ImageView) Hbaseview.findViewById(com.easemob.easeui.R.id.imageView1);
		TextView tx1view=(TextView)Hbaseview.findViewById(com.easemob.easeui.R.id.textView1);
		tx1view.setText(Bean.content);
		FinalBitmap.create(this).display(iamgeview,BASEIMAGEULR+Bean.image);
		
		// The full URL is kept on the view so onClick can hand it to the zoom dialog.
		iamgeview.setTag(BASEIMAGEULR+Bean.image);
		iamgeview.setOnClickListener(this);
		
		listview.setOnBottomStyle(true);
	    listview.setAutoLoadOnBottom(true);
	    listview.setDropDownStyle(false);
	    listview.setFooterDefaultText("...");
	    adpter=new ChatAdpter();
	    adpter.setactivity(this);
	    adpter.setdata(data);
	    listview.setAdapter(adpter);
	    // Each bottom load passes the current page field, which initdata's success callback
	    // advances.
	    listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initdata(page,Bean.id);
			}
		});
	    // First load with page 0, so the response replaces the rows.
	    initdata(page,Bean.id);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(ImageChatActivity.this);
			break;
		case com.easemob.easeui.R.id.imageView1:
			try{
				// The tag is the URL set in initview; a missing tag throws and is caught.
				String path=v.getTag().toString();
				initimage(path);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		default:
			break;
		}
	}
	
	private void closeinput(){
		View  view=getWindow().peekDecorView();
    	if(view!=null){
    		InputMethodManager inputmanger=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    	}
	}
	
	/***下面的网络请求**/
	public void initdata(final int page,String imageid){
		// The progress bar opened here is closed on every path below: failure, success, rejected
		// response and parse error.
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "...", false);
		// size=20 must agree with the 20 used below to detect the last page.
		String path="http://chat-api.example/Json/Mothed/Service/selecte_emojechat.php?size=20&page="+page+"&j_id="+imageid;
		FinalHttp http=new FinalHttp();
		http.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				// page is left unchanged, so the next bottom load retries the same page.
				listview.onBottomComplete();
				ToastUtil.showToast(ImageChatActivity.this, strMsg, 2000);
				super.onFailure(t, errorNo, strMsg);
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString()+"<<<<<<back");
				ProgressBarUtil.getinitstance().CloseProgessBar();
				try{
					J_Bean Basebean=JSON.parseObject(t.toString(), J_Bean.class);
					if(Basebean.J_return){
						// Branches on the parameter, the page this request was made for, not on
						// the field.
						if(page == 0){
							adpter.setdata(Basebean.J_data);
						}else{
							List<J_x_bean>  jdata=(List<J_x_bean>)adpter.getdata();
							jdata.addAll(Basebean.J_data);
							adpter.setdata(jdata);
						}
						adpter.notifyDataSetChanged();
						// The next bottom load asks for the page after this one.
						ImageChatActivity.this.page=page+1;
				        try{
							if(Basebean.J_data.size()==0){
								Jhandler.sendEmptyMessage(1);
							}
							// A page shorter than the 20 rows asked for is the last one, so bottom
							// loading stops. After a full page the next one may load.
							listview.onBottomComplete();
							if(Basebean.J_data.size()<20){
								listview.onDropDownComplete();
								listview.onBottomComplete();
								listview.setOnBottomStyle(false);
								listview.setFooterDefaultText("....");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						// A rejected response leaves page unchanged and bottom loading switched
						// on.
						listview.setFooterDefaultText("....");
						ToastUtil.showToast(ImageChatActivity.this, R.string.parse_getdata_finsh, 2000);
						ProgressBarUtil.getinitstance().CloseProgessBar();
					}
				}catch(Exception e){
					e.printStackTrace();
					// Unparsable JSON also leaves page unchanged.
					ToastUtil.showToast(ImageChatActivity.this, R.string.parse_json_err, 2000);
					ProgressBarUtil.getinitstance().CloseProgessBar();
				}
				super.onSuccess(t);
			}
		});
	}
	
	/**加入发言记录**/
	private void putdata(String text,String chatid,String imageid){
		FinalHttp fh=new FinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("_text", text);
		params.put("j_id",chatid);
		params.put("imageid", imageid);
		fh.post("http://chat-api.example/Json/Mothed/Service/addimagechat.php", params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ProgressBarUtil.getinitstance().Cdpbar();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				J_Bean bean=JSON.parseObject(t.toString(),J_Bean.class);
				ProgressBarUtil.getinitstance().Cdpbar();
			}
		});
	}
	
	private void initimage(String path){
		ImageScaleDilog dialog=new ImageScaleDilog(this, com.easemob.easeui.R.style.MyDialog);
		  dialog.show();
		  dialog.setimagepath(path);
	  }
	/**监听的Handler**/
	private Handler Jhandler = new Handler(){
		// Message 1, sent for an empty page, ends both pull states, turns off bottom loading and
		// shows the load-succeeded text.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText(getString(R.string.load_suceed_str));
				break;
			default:
				break;
			}
		};
	};
}
