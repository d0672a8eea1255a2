/*
 * Shows a paged list of items from a remote JSON endpoint under an auto-scrolling banner of head
 * images, both fetched with FinalHttp and parsed with fastjson into J_Bean. onCreateView builds
 * the views once, then fills the list from a file cache when the last fetch stamp is recent, or
 * through putdata, and fills the banner from its own cache or getnativgationimg. List responses
 * share the page counter: page 0 replaces the adapter data, later pages append, and an empty or
 * rejected response sends Jhandler message 1 to stop bottom loading. Banner data flows
 * parsepageimage, xhandler, initpagedata; ScrollTask, run between onStart and onStop, advances
 * currentItem.
 */
package com.solmelix.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.adpter.VoiceAdpter;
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

public class HotFragment extends Fragment{
	/**listview对象*/
	private  DropDownListView listview;
	/**listview的适配器*/
	private VoiceAdpter  voiceadpter;
	 /** 当前页 */
    private int page = 0;
    /**List数据**/
    List<J_x_bean>  data=new ArrayList<J_x_bean>();
    /**
     * Holds the page-0 list URL and also serves as the FileCache key: putdata saves each page-0
     * response under it and onCreateView reads it back when the last fetch is recent.
     */
    private   String cachefilename="http://hotlist.example/Mothed/Interface/SelectSeedsMoveinfo.php?page=0&term=1&store=";
    private View headview;
    private  View rootView;
    private LinearLayout Pfview;
    
    /**图片游动对象**/
   
    private ChildViewPager viewPager;
    private GuidePageAdapter PageAdpter;
    /**
     * Recreated in each onStart and shut down in each onStop, so the banner auto-advances only
     * while the fragment is started.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Banner index shared by ScrollTask's executor thread, which advances it, the handler, which
     * applies it to the pager, and MyPageChangeListener, which resets it on manual swipes.
     */
    private int currentItem; 
    
    
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
	 * pager is moved there rather than on ScrollTask's thread; the empty message only signals that
	 * currentItem changed.
	 */
	private Handler handler = new Handler() {
    	  public void handleMessage(Message msg) {  
    		  try{
	  		    	viewPager.setCurrentItem(currentItem);   
  		    }catch(Exception e){
  		    	e.printStackTrace();
  		    }
    	  }					          
    };
    
    /**
     * This one list instance is given to GuidePageAdapter and read by ScrollTask for its size, so
     * initpagedata clears and refills it in place rather than replacing it.
     */
    private ArrayList<View> pageViews=new ArrayList<View>();
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
		// rootView is kept after the view is destroyed, so the setup below runs only on the first
		// call; later calls return the same tree, which onDestroyView has detached from its old
		// parent.
		if(rootView==null){
			rootView=inflater.inflate(R.layout.list_ui, container, false);//布局文件的铺设要放在onDestoryView中删除
			listview=(DropDownListView) rootView.findViewById(R.id.list);
			voiceadpter=new VoiceAdpter();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);
			headview=getActivity().getLayoutInflater().inflate(com.easemob.easeui.R.layout.guid_ui,null);
			viewPager = (ChildViewPager) headview.findViewById(com.easemob.easeui.R.id.guidePages);
			Pfview=(LinearLayout)headview.findViewById(com.easemob.easeui.R.id.xpview); 
			LinearLayout layout=(LinearLayout) headview.findViewById(com.easemob.easeui.R.id.apview);
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			listview.setOnBottomStyle(true);
		    listview.setAutoLoadOnBottom(true);
		    listview.setDropDownStyle(false);  
		    listview.setAdapter(voiceadpter);
		    listview.addHeaderView(headview);
		    listview.setFooterDefaultText("加载中...");
		    // The adapter starts over the still empty pageViews; banner pages appear once
		    // initpagedata fills that list.
		    PageAdpter=new GuidePageAdapter(pageViews);
		    viewPager.setAdapter(PageAdpter);
		    viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener(){
				@Override
				public void onSingleTouch() {
					try{
					    	// The visible page's index picks the bean from the adapter's plist,
					    	// which initpagedata fills in the same order as the views. type 1
					    	// opens ContentActivity with the whole bean, 2 or 3 opens AppActivity
					    	// with its content, any other number does nothing; a non-numeric type
					    	// lands in the catch.
					    	int iditem=viewPager.getCurrentItem();
					    	J_x_bean xbean=PageAdpter.getplist().get(iditem);
							Intent intent=new Intent();
							switch (Integer.parseInt(xbean.type)) {
							case 1:
									intent.setClass(getActivity(), ContentActivity.class);
									intent.putExtra("intent_value",xbean);
									startActivity(intent);
								break;
							case 2:case 3:
									intent.setClass(getActivity(), AppActivity.class);
									intent.putExtra("K_J_1", xbean.content);
									startActivity(intent);
								break;
							default:
								break;
							}
					}catch(Exception e){
						e.printStackTrace();
					}
				}});
		    listview.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requests the page the counter points at; putdata advances it only on
					// success, so after a failure the same page is asked for again.
					putdata(page);
				}
			});
		    
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
				@Override
				public void onDropDown() {
					// Resets the counter and re-enables bottom loading; the next bottom load then
					// fetches page 0, which replaces the list.
					page = 0;
					listview.setOnBottomStyle(true);
				}
			});
			
			// The stamp sits under EreasFragment's class name plus "_Http". Example: a stamp 3
			// minutes old gives 180000 ms, 3 after /1000/60, so the cached page-0 JSON is used; 5
			// min 59 s still gives 5, while a zero stamp or one 6 minutes old triggers a fetch and
			// a new stamp.
			long getlong = Sharedpreference.getinitstance(getActivity()).getlong(EreasFragment.class.getName()+"_Http");  
			long sttime = System.currentTimeMillis()-getlong;
			if(getlong != 0 && sttime/1000/60/*分*/<=5){
				if(FileCache.fileexist(cachefilename)){
					String cachjson=FileCache.readFileByLines(cachefilename);
					parsejson(cachjson);
					// The cache holds only page 0, so the next bottom load must ask for page 1.
					page=1;
				}else{
					// Stamp is recent but the file is missing: fetch without renewing the stamp.
					putdata(page);
				}
			}else{
				putdata(page);
				Sharedpreference.getinitstance(getActivity()).setlong(EreasFragment.class.getName()+"_Http", System.currentTimeMillis());
			}
			
			long jgetlong = Sharedpreference.getinitstance(getActivity()).getlong(EreasFragment.class.getName()+"j_Http");  
			long jsttime = System.currentTimeMillis()-jgetlong;
			// Same scheme for the banner with a one-hour window; integer division counts anything
			// under 60 minutes as 0 hours. imagepagepath is a field initialiser, so it is already
			// set here.
			if(FileCache.fileexist(imagepagepath) && jsttime/1000/60/60/*小时*/<1){
				String cachjson=FileCache.readFileByLines(imagepagepath);
				parsepageimage(cachjson);
			}else{
				getnativgationimg();
				Sharedpreference.getinitstance(getActivity()).setlong(EreasFragment.class.getName()+"j_Http", System.currentTimeMillis());
			}
		}
		return   rootView;
	}
	
	
	/**
	 * Applies a cached list response as putdata's onSuccess does, but neither writes the cache nor
	 * advances page; the caller sets page afterwards.
	 */
	private void parsejson(String json){
		 J_Bean   Bean=JSON.parseObject(json, J_Bean.class);
		 if(Bean.J_return){
				if(page == 0){
					voiceadpter.setdata(Bean.J_data);
				}else{
					List<J_x_bean>  jdata=(List<J_x_bean>)voiceadpter.getdata();
					jdata.addAll(Bean.J_data);
					voiceadpter.setdata(jdata);
				}
				voiceadpter.notifyDataSetChanged();
				try{
					if(Bean.J_data.size()==0){
						Jhandler.sendEmptyMessage(1);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			} else{
					Jhandler.sendEmptyMessage(1);
			}
			// Both pull states are cleared whatever the outcome, so the list stops showing
			// progress.
			listview.onDropDownComplete();
			listview.onBottomComplete();
	}
	
	@Override  
    public void onDestroyView() {  
		((ViewGroup)rootView.getParent()).removeView(rootView);
		super.onDestroyView();  
	}
    
	
	/**
	 * Message 1 marks the list as fully loaded: it ends both pull states, turns off bottom loading
	 * and shows the finished footer; other messages are ignored.
	 */
	private Handler Jhandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText("加载完成...");
				break;

			default:
				break;
			}
			
		}
	};
	
	  @Override  
	    public void onStart() {  
	        super.onStart();  
	        // A shut-down executor cannot be restarted, so each start makes a new one; first tick
	        // after 1 s, then every 5 s.
	        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
	        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,5, TimeUnit.SECONDS);  
	    }  
	    @Override  
	    public void onStop() {  
	        super.onStop();  
	        scheduledExecutorService.shutdown();  
	    }  
	    private class ScrollTask implements Runnable {  
	        @Override  
	        public void run() {  
	        		  synchronized (viewPager) {  
	        			  // nothing to scroll until the head images have loaded; the size is read once,
	        			  // as the main thread may clear the list in between
	        			  int size = pageViews.size();
	        			  if (size > 0) {
		                  // Wraps to the first page after the last: with 3 pages, index 2 becomes
		                  // 0.
		                  currentItem = (currentItem + 1) % size;  
		                  handler.obtainMessage().sendToTarget(); 
	        			  }
		          }  
	        }  
	    } 
	    
	   public  class MyPageChangeListener implements ViewPager.OnPageChangeListener {  
		   public void onPageSelected(int position) {  
	            // Storing the position lets ScrollTask continue from the page the user swiped to;
	            // the dot loop relies on Pfview holding exactly one dot per page, as initpagedata
	            // builds it.
	            currentItem = position;  
	            for (int i = 0; i < Pfview.getChildCount(); i++) {  
	                if (position == i) {  
	                	((ImageView) Pfview.getChildAt(i)).setImageResource(R.drawable.point_select);  
	                } else {  
	                	((ImageView) Pfview.getChildAt(i)).setImageResource(R.drawable.point_normal);  
	                }  
	            }  
	        }  
	   		@Override  
	        public void onPageScrolled(int arg0, float arg1, int arg2) {  
	        }  
	        @Override  
	        public void onPageScrollStateChanged(int arg0) {  
	            
	        }
	    }
	   
	   
	   /**网络请求图片左右滑动及后面的延迟滑动**/
		private   String imagepagepath="http://hotlist.example/Mothed/Interface/selecthead.php?index=2";
		/**
		 * Failures are only logged and leave the current banner in place; successful bodies go to
		 * parsepageimage.
		 */
		private void getnativgationimg(){
			FinalHttp f=new FinalHttp();
			f.get(imagepagepath,new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Log.i("aa",strMsg);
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
		 * Hands the parsed list to initpagedata on this handler's thread, whether parsepageimage
		 * ran in a network callback or in onCreateView.
		 */
		private Handler xhandler = new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					List<J_x_bean>  pageimgs=(List<J_x_bean>) msg.obj;
					initpagedata(pageimgs);
					break;
				}
			};
		};
		
		private void parsepageimage(String json){
			try{
				J_Bean   Bean=JSON.parseObject(json, J_Bean.class);
				if(Bean.J_return){
					Message msg=new Message();
					msg.obj=Bean.J_data;
					msg.what=1;
					xhandler.sendMessage(msg);
				}
			}catch(Exception e){
				
				e.printStackTrace();
			}
			
		}
		/**
		 * Rebuilds the banner from scratch, one page view and one dot per bean in list order.
		 */
		private void initpagedata(List<J_x_bean>  pageimgs){
			try{
				pageViews.clear();
				Pfview.removeAllViews();
				for (int i = 0; i <pageimgs.size(); i++) {
					View view = getActivity().getLayoutInflater().inflate(com.easemob.easeui.R.layout.image_item,null);
					ImageView imageview = (ImageView) view.findViewById(com.easemob.easeui.R.id.imageView1);
					TextView  tview=(TextView) view.findViewById(com.easemob.easeui.R.id.textView1);
					tview.setVisibility(View.VISIBLE);
					tview.setText(pageimgs.get(i).title);
					// Paths not starting with "http" are treated as relative and prefixed with the
					// image host.
					if(pageimgs.get(i).image.startsWith("http")){
						FinalBitmap.create(getActivity()).display(imageview,pageimgs.get(i).image);
					}else{
						FinalBitmap.create(getActivity()).display(imageview,"http://hotlist-images.example/"+pageimgs.get(i).image);
					}
					imageview.setTag(pageimgs.get(i));
					pageViews.add(view);
					ImageView pimageview = new ImageView(getActivity());  
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setMargins(3,0, 3, 0);
					pimageview.setLayoutParams(layout);
					pimageview.setImageResource(R.drawable.point_normal);
					Pfview.addView(pimageview);
				}
				PageAdpter.setdata(pageViews);
				PageAdpter.setplist(pageimgs);
				PageAdpter.notifyDataSetChanged();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	   
   /**网络请求**/
   private void putdata(final int page){
	   // The argument only builds the URL; onSuccess branches on the field, which can differ if a
	   // drop-down reset it while this request was in flight.
	   String path="http://hotlist.example/Mothed/Interface/SelectSeedsMoveinfo.php?page="+page+"&term="+1+"&store=";
	   FinalHttp fh=new FinalHttp();
	    fh.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t){
				J_Bean   Bean=JSON.parseObject(t.toString(), J_Bean.class);
				if(Bean.J_return){
						if(HotFragment.this.page == 0){
							voiceadpter.setdata(Bean.J_data);
							 // Only page 0 is cached, under the page-0 URL string.
							 FileCache.saveBusinesinfoFile(t.toString(),cachefilename);
						}else{
							List<J_x_bean>  jdata=(List<J_x_bean>)voiceadpter.getdata();
							jdata.addAll(Bean.J_data);
							voiceadpter.setdata(jdata);
						}
						voiceadpter.notifyDataSetChanged();
						try{
							if(Bean.J_data.size()==0){
								Jhandler.sendEmptyMessage(1);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					} else{
							Jhandler.sendEmptyMessage(1);
					}
					// The counter advances after every successful response, including a rejected
					// or empty one.
					HotFragment.this.page++;
					listview.onDropDownComplete();
					listview.onBottomComplete();
					super.onSuccess(t);
				}
		});
	}
}
