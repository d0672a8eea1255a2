/*
 * Shows a paged list of users fetched over HTTP under a header carousel of navigation images, with
 * both kept in files keyed by their request strings. onCreateView builds the view once and keeps
 * it in fragview. It loads the cached page 0 into the adapter and asks the server again when that
 * cache is stale, and getdata advances page after each reply so the bottom loader fetches the next
 * one. The carousel is filled from its own cache, or from a request made at most once an hour;
 * parsepageimage reads it and initpagedata rebuilds it on the main thread. Between onStart and
 * onStop a background task moves the carousel on every five seconds through handler.
 */
package com.solmelix.exam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.SplashAd;
import com.solmelix.adpter.FriendAdapter;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.cache.NatigationpageBean;
import com.solmelix.util.FileCache;
import com.solmelix.util.J_Bean;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.view.ChildViewPager;
import com.solmelix.view.DropDownListView;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendlistFragment extends Fragment implements View.OnClickListener{
	private View fragview;
	private DropDownListView listview;
	FriendAdapter voiceadpter;
	List<J_x_bean> data=new ArrayList<J_x_bean>();
	/**
	 * Used only as a FileCache key and never requested itself; the raw reply for page 0 of the
	 * list is stored under it.
	 */
	String cachefilename="http://share.example/user/share_getuser.php?";
	/**
	 * Next page number to request; getdata's success callback increments it, and onCreateView sets
	 * it to 1 when the cached page 0 is still fresh.
	 */
	private int page=0;
	/**
	 * Updates the load-more footer on the main thread: message 1 ends loading and hides the bottom
	 * loader, message 2 keeps it so another page can be fetched. Both first end any running
	 * drop-down or bottom load, and exceptions (e.g. getResources after the fragment is detached)
	 * are only printed.
	 */
	private Handler Jhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText(getResources().getString(R.string.load_suceed_str));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(true);
					listview.setFooterDefaultText(getResources().getString(R.string.load_suceed_str));
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			default:
				break;
			}
		};
	};
	private ChildViewPager viewPager;
	private LinearLayout Pfview;
	/**
	 * Index the carousel should show; the page listener writes it on the main thread and
	 * ScrollTask advances it on its executor thread.
	 */
	private int currentItem;

	/**
	 * Runs on the main thread, where the ViewPager may be changed, and moves the carousel to the
	 * index ScrollTask left in currentItem.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			
			viewPager.setCurrentItem(currentItem);
			
		};
	};
	
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Page views shared with PageAdpter; initpagedata rebuilds this list as one view per
	 * navigation bean plus a final ad page.
	 */
	private ArrayList<View> pageViews=new ArrayList<View>();
	private GuidePageAdapter PageAdpter;
	/**
	 * Request URL for the carousel, also used as its FileCache key.
	 */
	private String   imagepagepath="http://nav.example/JLService/Mothed/navigation/navigationpage.php?index=23";
	private LinearLayout fview;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


		// This check runs before the reuse check below, so whenever there is no network and no
		// cached list, the no-network layout is shown. It is not kept as fragview, so a view made
		// once the network is back builds (or reuses) the list.
		if(!isnet(getActivity())&&!FileCache.fileexist(cachefilename)){
			return inflater.inflate(R.layout.no_net, null);
		}

		// fragview is kept across onDestroyView, so a later call returns the same view with its
		// list and carousel state instead of building them again.
		if(fragview==null){
			
			if(!isnet(getActivity())&&!FileCache.fileexist(cachefilename)){
				fragview=inflater.inflate(R.layout.no_net, container,false);
				return fragview;
			}
			
			fragview = inflater.inflate(R.layout.list_ui, container,false);
			
			listview=(DropDownListView) fragview.findViewById(R.id.list);
		
			voiceadpter=new FriendAdapter ();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);
			// Bottom loading starts switched on and runs by itself when the end of the list is
			// reached; pull-to-refresh is off.
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			
			listview.setOnBottomListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					
					// Asks for the page after the last one received; page only moves on in
					// getdata's success callback, so a failed request repeats the same page.
					getdata(page);
					
				}
			});
			
			// Shows the cached first page at once; page is still 0 here, so parsejson replaces the
			// adapter data rather than appending to it.
			if(FileCache.fileexist(cachefilename)){
				
				String str=FileCache.readFileByLines(cachefilename);
				parsejson(str);
				
			}
			long getlong =Sharedpreference.getinitstance(getActivity()).getlong(FriendlistFragment.class.getName()+"_Http");
			long sttime =System.currentTimeMillis()-getlong;
			
			// Refetch when no time is stored yet (0), when no page 0 is cached (an earlier fetch
			// failed) or when more than 5 whole minutes have passed. Integer division truncates,
			// so 5 min 59 s gives 5 and skips the fetch.
			// Otherwise page is set to 1, so the next bottom load appends page 1 after the cached
			// page 0.
			if(getlong==0||sttime/1000/60>5||!FileCache.fileexist(cachefilename)){
				
				getdata(page); 
				// The time is stored when the request starts, not when it succeeds.
				Sharedpreference.getinitstance(getActivity()).setlong(FriendlistFragment.class.getName()+"_Http", System.currentTimeMillis());
			}else{
				
				page=1;
			}
			View headview=getActivity().getLayoutInflater().inflate(com.easemob.easeui.R.layout.guid_ui, null);
			viewPager=(ChildViewPager) headview.findViewById(com.easemob.easeui.R.id.guidePages);
			Pfview=(LinearLayout) headview.findViewById(com.easemob.easeui.R.id.xpview);
			LinearLayout adviewlayout=(LinearLayout) headview.findViewById(com.easemob.easeui.R.id.Ladview);
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			// The header goes in before setAdapter, as older ListView versions require.
			listview.addHeaderView(headview);
			listview.setAdapter(voiceadpter);
			PageAdpter=new GuidePageAdapter(pageViews);
			viewPager.setAdapter(PageAdpter);
			// Uses its own timestamp key, so the list and the carousel refresh on separate
			// schedules.
			long jgetlong =Sharedpreference.getinitstance(getActivity()).getlong(FriendlistFragment.class.getName()+"j_Http");
			long jsttime =System.currentTimeMillis()-jgetlong;
			if(FileCache.fileexist(imagepagepath)){
				
				String str=FileCache.readFileByLines(imagepagepath);
				parsepageimage(str);
				

			}
			// Refreshes at most once per whole hour: 59 minutes gives 0 and skips, 60 gives 1 and
			// fetches. With no stored time (0) the difference is the whole clock value, so the
			// first run fetches.
			if(jsttime/1000/60/60>=1){
				
				getnativgationimg();
				Sharedpreference.getinitstance(getActivity()).setlong(FriendlistFragment.class.getName()+"j_Http", System.currentTimeMillis());
			}
			
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				
				@Override
				public void onSingleTouch() {
					
					try {
		
						int iditem=viewPager.getCurrentItem();
						List<NatigationpageBean> listdata=PageAdpter.getlist();
						NatigationpageBean bean=listdata.get(iditem);
						// Types 1 and 2 open AppActivity with the bean's text as extra K_J_1; any
						// other type is ignored.
						switch (bean.type) {
						case 1:
						case 2:
							Intent intent =new Intent();
							intent.setClass(getActivity(), AppActivity.class);
							intent.putExtra("K_J_1", bean.text);
							startActivity(intent);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return fragview;
	}

	/**
	 * Applies a cached list reply the same way getdata's success path does, but without writing
	 * the cache or advancing page.
	 */
	private void parsejson(String str) {
		
		J_Bean Bean=JSON.parseObject(str, J_Bean.class);
		try {
			listview.onDropDownComplete();
			listview.onBottomComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A false J_return adds nothing and ends bottom loading.
		if(Bean.J_return){
			if(page==0){
				
				voiceadpter.setdata(Bean.J_data);
			}else{
				// Later pages are appended to the adapter's existing list, so rows appear page by
				// page.
				List<J_x_bean> jdata=(List<J_x_bean>) voiceadpter.getdata();
				jdata.addAll(Bean.J_data);
				voiceadpter.setdata(jdata);
			}
			voiceadpter.notifyDataSetChanged();
			
			try {
				if(Bean.J_data.size()==0){
					Jhandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Twenty or more rows mean more may follow: 20 rows keep the bottom loader
				// (message 2), while 7 rows end it (message 1), and so does an empty page.
				if(Bean.J_data.size()>=20){
					Jhandler.sendEmptyMessage(2);
				}else{
					Jhandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Jhandler.sendEmptyMessage(1);
			Log.i("aa", "false");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	private void getdata(int Jpage) {
		
		// The page number becomes the query value: Jpage 2 gives a path ending in page=2.
		String path="http://share.example/user/share_getuser.php?page=";
		FinalHttp  fh = new FinalHttp();
		path=path+Jpage;
		
		fh.get(path, new AjaxCallBack<Object>() {
		
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// the bottom stays on, so the footer can ask for this page again
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString()+"<<<<<<<<<<");
				J_Bean Bean=JSON.parseObject(t.toString(), J_Bean.class);
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(Bean.J_return){
					// Only page 0 is written to the cache, and that is the page onCreateView
					// reloads.
					if(page==0){
						
						voiceadpter.setdata(Bean.J_data);
						FileCache.saveBusinesinfoFile(t.toString(), cachefilename);
					}else{
						List<J_x_bean> jdata=(List<J_x_bean>) voiceadpter.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}
					voiceadpter.notifyDataSetChanged();
					try {
						if(Bean.J_data.size()==0){
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if(Bean.J_data.size()>=20){
							Jhandler.sendEmptyMessage(2);
						}else{
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Jhandler.sendEmptyMessage(1);
					Log.i("aa", "false");
				}
				// Advanced after every successful reply, even when J_return is false; e.g. once
				// page 0 arrives, the next bottom load asks for page 1.
				page=page+1;
				super.onSuccess(t);
			}

		});
	}
	
	/**
	 * True only when a network is active and reported available; a null activity, as when the
	 * fragment is not attached, gives false.
	 */
	public boolean isnet(Activity context) {
		if(context!=null){
		   ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		   if (mNetworkInfo != null) {
		         return mNetworkInfo.isAvailable();
		   }
		   
		}
		return false;
	}
	
	@Override
	public void onDestroyView() {
		try {
			// A view can have only one parent, so the kept fragview is detached here and the next
			// onCreateView can return it into a new container; if fragview is null or already
			// detached, the exception is only printed.
			ViewGroup parent = (ViewGroup) fragview.getParent();
			parent.removeView(fragview);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}
	
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Storing the chosen page makes auto-scroll carry on from where the user swiped; the
			// dot at the same index is then highlighted and every other dot reset.
			currentItem=position;
			
			for(int i=0;i<Pfview.getChildCount();i++){
				if(position==i){
					((ImageView)Pfview.getChildAt(i)).setImageResource(R.drawable.point_select);
				}else{
					((ImageView)Pfview.getChildAt(i)).setImageResource(R.drawable.point_normal);
				}
			}
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		@SuppressWarnings("static-access")
		ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		this.scheduledExecutorService = scheduledExecutorService;
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops further ticks, so no carousel moves are posted while the fragment is stopped.
		scheduledExecutorService.shutdown();
		
	}
	
	/**
	 * Runs on the executor thread and only works out the next index; the page change itself is
	 * posted to handler.
	 */
	private class ScrollTask implements Runnable{

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			synchronized (viewPager) {
				// Read once: the main thread may clear pageViews in between.
				int size=pageViews.size();
				// no pages loaded yet; an exception here would cancel the schedule
				if(size==0){
					return;
				}
				// Wraps to the first page: with 3 pages, index 2 becomes (2+1)%3 = 0.
				currentItem=(currentItem+1)%size;
				handler.obtainMessage().sendToTarget();
			}
		}
	}
	
	/**
	 * On success the raw reply text goes to parsepageimage; on failure the message is only logged.
	 */
	private void getnativgationimg(){
		
		FinalHttp f=new FinalHttp();
		f.get(imagepagepath, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onSuccess(Object t) {
				parsepageimage(t.toString());
				super.onSuccess(t);
			}
		});
		
	}
	
	/**
	 * Reads the reply with org.json, and a missing "return" counts as false; only when it is true
	 * is "data" parsed into beans with fastjson and posted to uihandler. Malformed text is caught
	 * and leaves the pages and the cache unchanged.
	 */
	private void parsepageimage(String json){
		
		try {

			JSONObject jct=new JSONObject(json);
			boolean isdata=false;
			if(jct.has("return")){
				isdata=jct.getBoolean("return");
			}
			if(isdata){
				String str="";
				if(jct.has("data")){
					 str=jct.getString("data");
				}
				List<NatigationpageBean> goobeans=JSON.parseArray(str, NatigationpageBean.class);
				Message msg =new Message();
				msg.obj=goobeans;
				msg.what=1;
				uihandler.sendMessage(msg);
				// Saved after each accepted reply, including one that was just read from the
				// cache.
				FileCache.saveBusinesinfoFile(json, imagepagepath);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Runs initpagedata on the main thread, since it inflates views and changes the adapter.
	 */
	private Handler uihandler=new Handler(){
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			List<NatigationpageBean> pageimgs=(List<NatigationpageBean>) msg.obj;
			initpagedata(pageimgs);
			break;

		default:
			break;
		}
	};
		};
	
			/**
			 * Rebuilds pages and dots from scratch: n beans give n image pages plus one ad page,
			 * and n+1 dots, so the dot count matches pageViews. Each image view is tagged with its
			 * bean.
			 */
			private void initpagedata(List<NatigationpageBean> pageimgs){
				
				try {
					pageViews.clear();
					Pfview.removeAllViews();
					for(int i=0;i<pageimgs.size();i++){
						View view=getActivity().getLayoutInflater().inflate(com.easemob.easeui.R.layout.image_item, null);
						ImageView	imageview=(ImageView) view.findViewById(com.easemob.easeui.R.id.imageView1);
						TextView tview=(TextView) view.findViewById(com.easemob.easeui.R.id.textView1);
						tview.setVisibility(View.VISIBLE);
						tview.setText(pageimgs.get(i).name);
						FinalBitmap.create(getActivity()).display(imageview, pageimgs.get(i).img);
						imageview.setTag(pageimgs.get(i));
						pageViews.add(view);
						ImageView pimageview=new ImageView(getActivity());
						LinearLayout.LayoutParams layout =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setMargins(3, 0, 3, 0);
						pimageview.setLayoutParams(layout);
						pimageview.setImageResource(R.drawable.point_normal);
						Pfview.addView(pimageview);
					}
					View aviewview=getActivity().getLayoutInflater().inflate(com.easemob.easeui.R.layout.image_item, null);
					RelativeLayout	rgview=(RelativeLayout) aviewview.findViewById(com.easemob.easeui.R.id.xp_adview);
					new SplashAd(getActivity(), rgview, null, "YOUR_BAIDU_AD_PLACE_ID",true);
					pageViews.add(aviewview);
					ImageView pimageview=new ImageView(getActivity());
					LinearLayout.LayoutParams layout =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setMargins(3, 0, 3, 0);
					pimageview.setLayoutParams(layout);
					pimageview.setImageResource(R.drawable.point_normal);
					Pfview.addView(pimageview);
					// The adapter gets the rebuilt views together with the beans that the tap
					// handler looks up by page index.
					PageAdpter.setdata(pageViews);
					PageAdpter.setlist(pageimgs);
					PageAdpter.notifyDataSetChanged();
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
}
