/*
 * Shows a paged list of items fetched from a remote listing service, with an app-promotion header
 * row and an image carousel whose pages and indicator dots are built from a second request.
 * onCreateView wires the list once and either downloads the first page or, if the last download is
 * only a few minutes old, parses the cached first-page response instead. Page loads run through
 * putdata, which replaces the adapter data for page 0, appends for later pages and advances the
 * shared page counter, while Jhandler marks the end of paging. Carousel data flows from
 * getnativgationimg through parsepageimage and xhandler into initpagedata, and
 * MyPageChangeListener keeps currentItem and the dots in step.
 */
package com.solmelix.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.adpter.VoiceAdpter;
import com.solmelix.dialog.DownLoadAppDialog;
import com.solmelix.util.FileCache;
import com.solmelix.util.J_Bean;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.view.ChildViewPager;
import com.solmelix.view.DropDownListView;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class NightFragment extends Fragment implements View.OnClickListener {

	private DropDownListView listview;
	private View rootView;
	private View headview;
	private VoiceAdpter voiceadpter;
	/**
	 * Used as the file-cache key for the raw first-page response; putdata saves under it only when
	 * page is 0, so what is stored here is always a page-0 body.
	 */
	private String cachefilename = "http://service-one.example/Mothed/Interface/SelectSeedsMoveinfo.php?page=0&term=1&type=午夜电影&store=";

	private GuidePageAdapter PageAdpter;
	/**
	 * Index of the carousel page last reported by onPageSelected; handler uses it to move the
	 * pager back to that page.
	 */
	private int currentItem; // 当前图片的索引号
	private LinearLayout Pfview;
	private ChildViewPager viewPager;
	/**
	 * Moves the carousel to currentItem; any failure, such as viewPager not yet being set, is
	 * caught and only logged.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) 
		{

			try {
				viewPager.setCurrentItem(currentItem);
			} catch (Exception e) {
				e.printStackTrace();
			} // 切换当前显示的图片

		}

	};
	
	/**
	 * One view per banner item, rebuilt by initpagedata and shared with PageAdpter.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>(); // 图片集合
	private String imagepagepath = "http://service-one.example/Mothed/Interface/selecthead.php?index=2";
	/**
	 * Receives the parsed banner list from parsepageimage as msg.obj under what 1; the Handler is
	 * bound to the looper of the thread that constructs the fragment, so initpagedata runs on that
	 * thread.
	 */
	private Handler xhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				List<J_x_bean> pageimgs = (List<J_x_bean>) msg.obj;

				initpagedata(pageimgs);

				break;

			}

		}

	};
	
	/**
	 * Next page number to request; while it is 0 the next successful load replaces the list
	 * instead of appending to it.
	 */
	private int page = 0;
	List<J_x_bean> data = new ArrayList<J_x_bean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only on the first call; later calls return the same rootView,
		// which onDestroyView has detached from its old parent.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.list_ui, container, false);
			listview = (DropDownListView) rootView.findViewById(R.id.list);
			voiceadpter = new VoiceAdpter();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);
			headview = getActivity().getLayoutInflater().inflate(
					com.easemob.easeui.R.layout.guid_ui, null);
			viewPager = (ChildViewPager) headview.findViewById(com.easemob.easeui.R.id.guidePages);
			Pfview = (LinearLayout) headview.findViewById(com.easemob.easeui.R.id.xpview);
			LinearLayout layout = (LinearLayout) headview
					.findViewById(com.easemob.easeui.R.id.apview);
			viewPager.setOnPageChangeListener(new MyPageChangeListener()); // 设置图片滑动监听
			View Jappvdview = getActivity().getLayoutInflater().inflate(
					R.layout.customeadview, null);
			listview.addHeaderView(Jappvdview);
			Jappvdview.findViewById(R.id.apponclik).setOnClickListener(this);
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			listview.setAdapter(voiceadpter);
			listview.setFooterDefaultText("加载中...");
			PageAdpter = new GuidePageAdapter(pageViews);
			viewPager.setAdapter(PageAdpter);
			// A tap opens the item for the visible carousel page: type 1 passes the whole bean to
			// ContentActivity, types 2 and 3 pass bean.content to AppActivity under "K_J_1", and
			// any other type does nothing. A non-numeric type or a missing list entry throws and
			// is only logged.
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

				@Override
				public void onSingleTouch() {
					try {
						int iditem = viewPager.getCurrentItem();
						J_x_bean bean = PageAdpter.getplist().get(
								iditem);
						Intent intent = new Intent();
						switch (Integer.parseInt(bean.type)) {
						case 1:
							try {
								
								intent.setClass(getActivity(),
										ContentActivity.class);
								intent.putExtra("intent_value", bean);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
						case 3:
							intent.setClass(getActivity(), AppActivity.class);
							intent.putExtra("K_J_1", bean.content);
							startActivity(intent);
							break;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}

			});
			
			// Reaching the bottom requests the current page number; putdata advances it only on
			// success, so a failed load retries the same page.
			listview.setOnBottomListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					putdata(page);
				}
			});

			// Resets paging so the next bottom load asks for page 0 and replaces the list; it does
			// not fetch by itself.
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

				@Override
				public void onDropDown() {
					page = 0;
					listview.setOnBottomStyle(true);
				}
			});
			// Millisecond timestamp of the last page-0 network load, stored under this class's
			// name; 0 means none has been recorded.
			long getlong = Sharedpreference.getinitstance(getActivity())
					.getlong(
							NightFragment.class.getName() + "_Http");
			long sttime = System.currentTimeMillis() - getlong;
			// Integer division floors to whole minutes, so the cache is used until six full
			// minutes have passed: 359000 ms gives 5 and reads the cache, 360000 ms gives 6 and
			// refetches. The timestamp is written when the request is sent, even if it later
			// fails.
			if (getlong == 0 || (sttime / 1000 / 60) > 5) {
				putdata(page);
				Sharedpreference.getinitstance(getActivity()).setlong(
						NightFragment.class.getName() + "_Http",
						System.currentTimeMillis());
			} else {
				if (FileCache.fileexist(cachefilename)) {
					String str = FileCache.readFileByLines(cachefilename);
					parsejson(str);
					// The cached body is page 0, so the next bottom load must request page 1.
					page = 1;
				} else {
					putdata(page);
				}
			}
		} 
		return rootView;
	}

	/**
	 * Ends paging: sent when a response has J_return false or an empty J_data, it stops both
	 * loaders, turns off bottom loading and shows the finished footer text.
	 */
	private Handler Jhandler = new Handler()
	{
		   @Override
		   public void handleMessage(android.os.Message msg) 
           {
			   switch(msg.what)
			   {
			   case 1:
				   
				   listview.onDropDownComplete();
				   listview.onBottomComplete();
				   listview.setOnBottomStyle(false);
				   listview.setFooterDefaultText("加载完成...");
				   break;
			   }
           }
	};
	
	/**
	 * Applies a response body the same way putdata does, but never writes the cache and never
	 * advances page, so the caller sets page itself.
	 */
	private void parsejson(String t) {
		J_Bean Bean = JSON.parseObject(t, J_Bean.class);
		if (Bean.J_return) {
			if (page == 0) {
				voiceadpter.setdata(Bean.J_data);
			} else {
				List<J_x_bean> jdata = (List<J_x_bean>) voiceadpter.getdata();
				jdata.addAll(Bean.J_data);
				voiceadpter.setdata(jdata);
			}

			voiceadpter.notifyDataSetChanged();
			try {
				if (Bean.J_data.size() == 0) {
					Jhandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Jhandler.sendEmptyMessage(1);
		}
		listview.onDropDownComplete();
		listview.onBottomComplete();
	}

	/**
	 * Detaches the retained rootView from its container, since a view can have only one parent and
	 * onCreateView hands the same view back next time.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	/**
	 * Requests the banner list; success goes to parsepageimage, failure is only logged.
	 */
	private void getnativgationimg() {
		FinalHttp f = new FinalHttp();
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
	 * A parse error or a J_return of false posts nothing, so the carousel keeps its current pages.
	 */
	private void parsepageimage(String str) {
		try {
			J_Bean Bean = JSON.parseObject(str, J_Bean.class);
			if (Bean.J_return) {
				Message msg = new Message();
				msg.obj = Bean.J_data;
				msg.what = 1;
				xhandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the pages and the indicator dots together so their counts stay equal, because
	 * onPageSelected indexes dots by page position; every dot starts unselected.
	 */
	private void initpagedata(List<J_x_bean> pageimgs) {
		try {
			pageViews.clear();
			Pfview.removeAllViews();
			for (int i = 0; i < pageimgs.size(); i++) {
				View view = getActivity().getLayoutInflater().inflate(
						com.easemob.easeui.R.layout.image_item, null);
				ImageView imageview = (ImageView) view
						.findViewById(com.easemob.easeui.R.id.imageView1);
				TextView tview = (TextView) view.findViewById(com.easemob.easeui.R.id.textView1);
				tview.setVisibility(View.VISIBLE);
				tview.setText(pageimgs.get(i).title);
				// Absolute image URLs are loaded as given; any other value is treated as a path on
				// the image host.
				if (pageimgs.get(i).image.startsWith("http")) {
					FinalBitmap.create(getActivity()).display(imageview,
							pageimgs.get(i).image);
				} else {
					FinalBitmap
							.create(getActivity())
							.display(imageview,
									"http://images-one.example/"
											+ pageimgs.get(i).image);
				}
				imageview.setTag(pageimgs.get(i));
				pageViews.add(view);
				ImageView pimageview = new ImageView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(3, 0, 3, 0);
				pimageview.setLayoutParams(layout);
				pimageview.setImageResource(R.drawable.point_normal);
				Pfview.addView(pimageview);
			}
			
			PageAdpter.setdata(pageViews);
			PageAdpter.setplist(pageimgs);
			PageAdpter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	private void putdata(int Jpage) {
		String path = "http://service-one.example/Mothed/Interface/SelectSeedsMoveinfo.php?page=" + Jpage + "&term=1&type="
				+ "午夜电影" + "&store=";
		FinalHttp fh = new FinalHttp();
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

			@Override
			public void onSuccess(Object t) {
				J_Bean Bean = JSON.parseObject(t.toString(), J_Bean.class);
				if (Bean.J_return) {
					// Page 0 replaces the adapter data and saves the raw body as the cache; later
					// pages append to the adapter's own list.
					if (page == 0) {
						voiceadpter.setdata(Bean.J_data);
						FileCache.saveBusinesinfoFile(t.toString(),
								cachefilename);
					} else {
						List<J_x_bean> jdata = (List<J_x_bean>) voiceadpter.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}

					voiceadpter.notifyDataSetChanged();
					try {
						if (Bean.J_data.size() == 0) {
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Jhandler.sendEmptyMessage(1);

				}
				// page advances after every parsed response, even an empty or unsuccessful one;
				// for example, after pages 0 and 1 load, the next bottom request asks for page 2.
				page++;
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onSuccess(t);
			}

		});

	}
	
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
			
		}

	

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) 
		{

			// Records the selected index and highlights only the dot at that index, resetting all
			// others.
			currentItem = position;
			for (int i = 0; i <Pfview.getChildCount(); i++) {
				if (position == i) {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_select);
				} else {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_normal);
				}
			}
		}

	}
	
	@Override
	public void onClick(android.view.View v) 
	{
		switch (v.getId()) 
		{
		case R.id.apponclik:
			J_jump_app();
			break;

		}
	}
	
	/**
	 * Launches a fixed activity in another package by explicit package and class name; any
	 * exception from startActivity falls through to the download dialog.
	 */
	private void J_jump_app() {
		Intent intent = new Intent();
		try {
			intent.setClassName("com.solmelix.english",
					"com.meitv.ui.WelComeActivity");
			startActivity(intent);
		} catch (Exception e) {
			// Target app is not installed, offer the download instead
			disDataPupuwindow("http://downloads-one.example/91%E8%A7%86%E9%A2%91.apk");
		}
	}
	
	/**
	 * The dialog is shown first, then given its URL, and finally its window is widened to the full
	 * display width.
	 */
	private void disDataPupuwindow(String url) {
		DownLoadAppDialog dialog = new DownLoadAppDialog(getActivity(),
				com.easemob.easeui.R.style.MyDialog);
		dialog.show();
		dialog.seturl(url);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}
}
