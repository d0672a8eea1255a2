/*
 * Shows a paged list fetched over HTTP, with an auto-scrolling image carousel as the list header.
 * The list loads page by page through putdata, replacing the list at page 0 and appending
 * otherwise; if the last fetch is under five minutes old, it reads a file cache of page 0 instead.
 * Carousel data, cached for under an hour, goes through xhandler into initpagedata, which builds
 * one page and one indicator dot per item. A task scheduled between onStart and onStop advances
 * currentItem every five seconds, and MyPageChangeListener keeps currentItem and the dots in step
 * with swipes.
 */
package com.solmelix.exam.ui;

import android.annotation.SuppressLint;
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

public class ChinaFragment extends Fragment
{
	private View rootView;
	private DropDownListView listview;
	/**
	 * Index of the next page putdata should fetch; it also decides whether a result replaces the
	 * list (0) or is appended.
	 */
	private int page = 0;
	private VoiceAdpter voiceadpter;
	List<J_x_bean> data = new ArrayList<J_x_bean>();
	/**
	 * Equals the page-0 request URL built in putdata and serves as the cache file key, so both
	 * strings must stay identical for the cache to be found.
	 */
	private String cachefilename = "http://media-host.example/Mothed/Interface/SelectSeedsMoveinfo.php?"
			+ "page=" + 0 + "&term=" + 1 + "&type=国产电影&store=";
	/**
	 * Message 1 means no more data: it ends any refresh, turns off the bottom loading style and
	 * sets the finished footer text.
	 */
	private Handler Jhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is built once per fragment instance. Later calls return the same rootView,
		// which onDestroyView detaches from its old parent so it can be attached again.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.list_ui, container, false);
			listview = (DropDownListView) rootView.findViewById(R.id.list);
			voiceadpter = new VoiceAdpter();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);

			headview = getActivity().getLayoutInflater().inflate(R.layout.guid_ui, null);
			viewPager = (ChildViewPager)headview.findViewById(R.id.guidePages);
			Pfview = (LinearLayout)headview.findViewById(R.id.xpview);
			LinearLayout layout = (LinearLayout)headview.findViewById(R.id.apview);
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			listview.setAdapter(voiceadpter);
			listview.addHeaderView(headview);
			listview.setFooterDefaultText("加载中...");
			
			PageAdpter = new GuidePageAdapter(pageViews);
			viewPager.setAdapter(PageAdpter);
			
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener()
			{

				@Override
				public void onSingleTouch()
				{
					try
					{
					// initpagedata fills the adapter's bean list and its page views in the same
					// order, so the current page index picks the matching bean.
					int iditem = viewPager.getCurrentItem();
					J_x_bean bean = PageAdpter.getplist().get(iditem);
					Intent intent = new Intent();
					// Type 1 opens ContentActivity with the whole bean, types 2 and 3 open
					// AppActivity with content as its URL, and any other type does nothing. A
					// non-numeric type throws and is caught below.
					switch (Integer.parseInt(bean.type))
					{
					case 1:
						try
						{
							intent.setClass(getActivity(), ContentActivity.class);
							intent.putExtra("intent_value", bean);
							startActivity(intent);
						}
						catch(Exception e)
						{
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
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			
			listview.setOnBottomListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					putdata(page);
				}
			});
			
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener()
			{
				@Override
				public void onDropDown()
				{
					// Only resets the page counter; the next bottom load then fetches page 0 and
					// replaces the list.
					page = 0;
					listview.setOnBottomStyle(true);
				}
			});

			/**************************根据文件存储下载数据******************************************/
			
			long getlong = Sharedpreference.getinitstance(getActivity()).getlong(ChinaFragment.class.getName() + "_Http");
			// Minutes since the last network fetch. A stamp 3 minutes old gives 3, so the cache is
			// read, while 6 gives 6 and triggers a fetch; a stored 0 means never fetched.
			long sttime = (System.currentTimeMillis() - getlong) / 1000 / 60;
			if (getlong == 0 || sttime > 5)
			{
				 putdata(page);
				 // The stamp is written when the request is sent, not when it succeeds.
				 Sharedpreference.getinitstance(getActivity()).setlong(ChinaFragment.class.getName()+"_Http", System.currentTimeMillis());
			}
			else
			{
				if (FileCache.fileexist(cachefilename))
				{
					String str = FileCache.readFileByLines(cachefilename);
					parsejson(str);
					// The cache holds page 0, so the next bottom load must ask for page 1.
					page = 1;
				} 
				else
				{
					putdata(page);
				}
			}
			
			/**************************导航页面数据**************************************************/
			
			long jgetlong = Sharedpreference.getinitstance(getActivity()).getlong(ChinaFragment.class.getName() + "j_Http");
			// Whole hours since the carousel was last requested; any age under 60 minutes gives 0,
			// and then the cache is used if present.
			long jsttime = (System.currentTimeMillis() - jgetlong) / 1000 / 60/60;
			if (FileCache.fileexist(imagepagepath)&&jsttime<1)
			{
				String str = FileCache.readFileByLines(imagepagepath);
				parsepageimage(str);
			} 
			else
			{
				getnativgationimg();
				Sharedpreference.getinitstance(getActivity()).setlong(ChinaFragment.class.getName() + "j_Http", System.currentTimeMillis());
			}
		}
		
		return rootView;
	}

	/**
	 * Same replace-or-append logic as the putdata callback, but it leaves page unchanged so the
	 * caller sets it.
	 */
	private void parsejson(String t)
	{
		J_Bean Bean = JSON.parseObject(t, J_Bean.class);
		if (Bean.J_return)
		{
			if (page == 0)
			{
				voiceadpter.setdata(Bean.J_data);
			} else
			{
				List<J_x_bean> jdata = (List<J_x_bean>) voiceadpter.getdata();
				jdata.addAll(Bean.J_data);
				voiceadpter.setdata(jdata);
			}
			voiceadpter.notifyDataSetChanged();
			try
			{
				if (Bean.J_data.size() == 0)
				{
					Jhandler.sendEmptyMessage(1);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			Jhandler.sendEmptyMessage(1);
		}
		listview.onDropDownComplete();
		listview.onBottomComplete();
	}
	
	@Override
	public void onDestroyView()
	{
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	/******************************************导航页面**********************************************************/
	private ScheduledExecutorService scheduledExecutorService;
	private GuidePageAdapter PageAdpter;
	private ChildViewPager viewPager;
	private LinearLayout Pfview;
	private int currentItem;
	private View headview;
	
	@Override
	public void onStart()
	{
		super.onStart();
		// A new executor is created on each start because onStop shuts the previous one down, and
		// a shut-down executor accepts no new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First advance after 1 second, then every 5 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageSelected(int position)
		{
			// Lets the auto-scroll continue from the page the user swiped to; dot i belongs to
			// page i because initpagedata adds them together.
			currentItem = position;
			for (int i = 0; i < Pfview.getChildCount(); i++)
			{
				if(position==i)
				{
					((ImageView) Pfview.getChildAt(i)).setImageResource(R.drawable.point_select);
				}
				else
				{
					((ImageView) Pfview.getChildAt(i)).setImageResource(R.drawable.point_normal);
				}
			}
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		public void onPageScrollStateChanged(int arg0)
		{
		}
	}

	private class ScrollTask implements Runnable
	{
		public void run()
		{
			synchronized (viewPager)
			{
				// No pages loaded yet; an exception here would stop all later runs. The size is
				// read once, as the main thread may clear the list in between.
				int size = pageViews.size();
				if (size == 0)
				{
					return;
				}
				// Wraps around: with 3 pages and currentItem 2, (2+1)%3 gives 0. The page change
				// itself is posted to handler, since this runs on the executor's thread.
				currentItem = (currentItem + 1) % size;
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				viewPager.setCurrentItem(currentItem);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		};
	};

	private ArrayList<View> pageViews = new ArrayList<View>();
	private String imagepagepath = "http://media-host.example/Mothed/Interface/selecthead.php?index=1";

	@Override
	public void onStop()
	{
		super.onStop();
		scheduledExecutorService.shutdown();
	}
	
	/**
	 * Failures are only logged; the carousel keeps whatever pages it had.
	 */
	private void getnativgationimg()
	{
		FinalHttp f = new FinalHttp();
		f.get(imagepagepath, new AjaxCallBack<Object>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t)
			{
				parsepageimage(t.toString());
				super.onSuccess(t);
			}
		});
	}

	private Handler xhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				List<J_x_bean> pageimgs = (List<J_x_bean>) msg.obj;
				initpagedata(pageimgs);
				break;
			}
		}
	};

	/**
	 * The parsed list is handed over by message, so initpagedata runs on xhandler's looper; a
	 * parse error is swallowed and nothing changes.
	 */
	private void parsepageimage(String str)
	{
		try
		{
			J_Bean Bean = JSON.parseObject(str, J_Bean.class);
			if (Bean.J_return)
			{
				Message msg = new Message();
				msg.obj = Bean.J_data;
				msg.what = 1;
				xhandler.sendMessage(msg);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initpagedata(final List<J_x_bean> pageimgs)
	{
		try
		{
			// Pages and dots are rebuilt from scratch, so a refresh never duplicates them.
			pageViews.clear();
			Pfview.removeAllViews();
			for (int i = 0; i < pageimgs.size(); i++)
			{
				View view = getActivity().getLayoutInflater().inflate(R.layout.image_item, null);
				ImageView imageview = (ImageView) view.findViewById(R.id.imageView1);
				TextView tview = (TextView) view.findViewById(R.id.textView1);
				tview.setVisibility(View.VISIBLE);
				tview.setText(pageimgs.get(i).title);
				// Image paths not starting with "http" are treated as relative and prefixed with
				// the image host.
				if(pageimgs.get(i).image.startsWith("http"))
				{
					FinalBitmap.create(getActivity()).display(imageview, pageimgs.get(i).image);
				}
				else
				{
					FinalBitmap.create(getActivity()).display(imageview, "http://image-host.example/" + pageimgs.get(i).image);
				}
				imageview.setTag(pageimgs.get(i));
				
				pageViews.add(view);
				
				ImageView pimageview = new ImageView(getActivity());
				LinearLayout.LayoutParams layout  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(3, 0, 3, 0);
				pimageview.setLayoutParams(layout);
				pimageview.setImageResource(R.drawable.point_normal);
				Pfview.addView(pimageview);
			}
			// Views and beans go to the adapter in the same order, which onSingleTouch relies on
			// to map a page to its bean.
			PageAdpter.setdata(pageViews);
			PageAdpter.setplist(pageimgs);
			PageAdpter.notifyDataSetChanged();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	private void putdata(int Jpage)
	{
		// Jpage only builds the URL; the callback reads the page field, not Jpage, to choose
		// between replacing and appending.
		String path = "http://media-host.example/Mothed/Interface/SelectSeedsMoveinfo.php?" 
					+ "page=" + Jpage + "&term=" + 1 + "&type=国产电影&store=";
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>()
		{

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				// Failure leaves page unchanged, so the next bottom load asks for the same page
				// again.
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onLoading(long count, long current)
			{
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t)
			{
				J_Bean Bean = JSON.parseObject(t.toString(), J_Bean.class);
				if (Bean.J_return)
				{
					if (page == 0)
					{
						voiceadpter.setdata(Bean.J_data);
						// Only the page 0 response is cached, under cachefilename.
						FileCache.saveBusinesinfoFile(t.toString(), cachefilename);
					} else
					{
						List<J_x_bean> jdata = (List<J_x_bean>) voiceadpter.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}
					voiceadpter.notifyDataSetChanged();
					try
					{
						if (Bean.J_data.size() == 0)
						{
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} 
				else
				{
					Jhandler.sendEmptyMessage(1);
				}
				// page advances after every successful response, including one with J_return
				// false.
				page++;
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onSuccess(t);
			}

		});

	}
}
