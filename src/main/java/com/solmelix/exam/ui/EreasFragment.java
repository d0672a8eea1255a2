/*
 * Shows a pull-to-refresh, auto-paging list filled from a paged JSON feed, with a swipeable banner
 * pager as its header. onCreateView builds the views once and then loads data. It fetches page 0
 * over HTTP when the stored list timestamp is missing or older than five minutes, and otherwise
 * parses the cached page 0. It loads the banner from a cache file if that is under an hour old,
 * and from the network otherwise. putdata replaces the list with page 0 or appends later pages,
 * advances page, and hands end-of-feed to Jhandler. Banner JSON travels from parsepageimage
 * through xhandler to initpagedata, which builds the pages and indicator dots. ScrollTask runs on
 * an executor between onStart and onStop and advances currentItem, and handler applies it on the
 * looper thread.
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

public class EreasFragment extends Fragment{
    /**
     * Created anew in each onStart and shut down in onStop, because a shut-down executor cannot be
     * scheduled again.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Written by ScrollTask on the executor thread and by onPageSelected, so auto-scroll resumes
     * from the page the user swiped to.
     */
    private int currentItem;
    private ChildViewPager viewPager;
    private GuidePageAdapter PageAdpter;
    private LinearLayout Pfview;
    private DropDownListView listview;
    private VoiceAdpter voiceadpter;
    private View rootView;
    /**
     * Next page number for putdata; while it is 0, a successful reply replaces the list and is
     * cached instead of being appended.
     */
    private int page = 0;
    /**
     * Only the initial adapter list; after a page-0 reply the adapter holds Bean.J_data instead.
     */
    List<J_x_bean> data = new ArrayList<J_x_bean>();
    /**
     * Used only as the FileCache key; it equals the path putdata builds for Jpage 0.
     */
    private String cachefilename = "http://api.example/Mothed/Interface/SelectSeedsMoveinfo.php?page=0&term=1&type=海外电影&store=";

    /**
     * Bound to the looper of the thread that constructs the fragment; ScrollTask posts here so the
     * pager is moved on that thread rather than on the executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                viewPager.setCurrentItem(currentItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared with GuidePageAdapter, and its size is read by ScrollTask to wrap the page index.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private View headview;
    /**
     * Serves both as the banner request path and as its FileCache key.
     */
    private String imagepagepath = "http://api.example/Mothed/Interface/selecthead.php?index=2";
    /**
     * Receives the banner bean list from parsepageimage under what 1; other message codes are
     * ignored.
     */
    private Handler xhandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<J_x_bean>pageimgs = (List<J_x_bean>) msg.obj;
                    initpagedata(pageimgs);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so views, adapters and data loading are set up only on
        // the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.list_ui, container, false);
            listview = (DropDownListView) rootView.findViewById(R.id.list);
            voiceadpter = new VoiceAdpter();
            voiceadpter.setactivity(getActivity());
            voiceadpter.setdata(data);
            headview = getActivity().getLayoutInflater().inflate(com.easemob.easeui.R.layout.guid_ui, null);
            viewPager = (ChildViewPager) headview.findViewById(com.easemob.easeui.R.id.guidePages);
            Pfview = (LinearLayout) headview.findViewById(com.easemob.easeui.R.id.xpview);
            LinearLayout layout = (LinearLayout) headview.findViewById(com.easemob.easeui.R.id.apview);
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
            listview.setOnBottomStyle(true);
            listview.setAutoLoadOnBottom(true);
            listview.setDropDownStyle(false);
            listview.setAdapter(voiceadpter);
            // The header takes list position 0, ahead of the adapter rows.
            listview.addHeaderView(headview);
            listview.setFooterDefaultText("加载中...");
            PageAdpter = new GuidePageAdapter(pageViews);
            viewPager.setAdapter(PageAdpter);
            // A tap opens the current banner item: type 1 sends the whole bean to ContentActivity,
            // types 2 and 3 send bean.content to AppActivity, and other types do nothing; a
            // non-numeric type throws NumberFormatException, which is caught below.
            viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    try {
                        int iditem = viewPager.getCurrentItem();
                        // getplist is filled in initpagedata in the same order as pageViews;
                        // before any banner loads, get throws and the outer catch swallows it.
                        J_x_bean bean = PageAdpter.getplist().get(iditem);
                        Intent intent = new Intent();
                        switch (Integer.parseInt(bean.type)) {
                            case 1:
                                try {
                                    intent.setClass(getActivity(), ContentActivity.class);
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
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            listview.setOnBottomListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page is advanced in putdata's success callback and after the cached page 0,
                    // so this asks for the page after the last one received.
                    putdata(page);
                }
            });
            // Pull-down only resets state: with page 0 the next bottom load fetches page 0 again,
            // replacing the list and rewriting the cache.
            listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
                @Override
                public void onDropDown() {
                    page = 0;
                    listview.setOnBottomStyle(true);
                }
            });

            // A stored value of 0 is treated as never fetched.
            long getlong = Sharedpreference.getinitstance(getActivity()).getlong(EreasFragment.class.getName() + "_Http");
            long sttime = System.currentTimeMillis() - getlong;
            // Integer minutes: 400000 ms gives 400000/1000/60 = 6 > 5 and refetches, while 300000
            // ms gives 5, which is not > 5, so the cache is used.
            if (getlong == 0 || sttime / 1000 / 60 > 5) {
                putdata(page);
                // The timestamp is stored when the request is sent, so a failed fetch still delays
                // the next refetch by five minutes.
                Sharedpreference.getinitstance(getActivity()).setlong(EreasFragment.class.getName() + "_Http", System.currentTimeMillis());
            } else {
                // A fresh timestamp without a cache file still falls back to the network.
                if (FileCache.fileexist(cachefilename)) {
                	final String cachedJson = FileCache.readFileByLines(cachefilename);
                	// The cache holds page 0 only, so the next bottom load asks for page 1.
                	parsejson(cachedJson);
                	page = 1;
                } else {
                   putdata(page);
                }
            }
            // Separate key from the list timestamp ("j_Http" vs "_Http").
            long jgetlong = Sharedpreference.getinitstance(getActivity()).getlong(EreasFragment.class.getName() + "j_Http");
            long jsttime = System.currentTimeMillis() - jgetlong;
            // Elapsed/1000/60/60 < 1 means under 3,600,000 ms; a stored 0 gives a huge elapsed
            // time and forces a fetch.
            if (FileCache.fileexist(imagepagepath) && jsttime / 1000 / 60 / 60 < 1) {
            	final String cachedPage = FileCache.readFileByLines(imagepagepath);
            	parsepageimage(cachedPage);
            } else {
                getnativgationimg();
                Sharedpreference.getinitstance(getActivity()).setlong(EreasFragment.class.getName() + "j_Http", System.currentTimeMillis());
            }
        }
        return rootView;
    }
    
    /**
     * Cached-reply twin of putdata's onSuccess without caching or advancing page; it is called
     * while page is still 0, so it replaces the list.
     */
    private void parsejson(String json) {
        J_Bean Bean = JSON.parseObject(json, J_Bean.class);
    	if (Bean.J_return) {
    	    if (page == 0) {
                voiceadpter.setdata(Bean.J_data);
            } else {
                // Appends in place to the adapter's own list; the cast assumes it holds J_x_bean
                // items.
                List<J_x_bean> jdata = (List<J_x_bean>) voiceadpter.getdata();
                jdata.addAll(Bean.J_data);
                voiceadpter.setdata(jdata);
            }

    	    voiceadpter.notifyDataSetChanged();
            try {
                // An empty page marks the end of the feed; a null J_data throws
                // NullPointerException here, which is caught, so nothing further is sent.
                if (Bean.J_data.size() == 0) {
                   Jhandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    	} else {
    	     Jhandler.sendEmptyMessage(1);
    	}
    	// Both calls are made so that whichever indicator, pull or bottom, started the load is
    	// stopped.
    	listview.onDropDownComplete();
        listview.onBottomComplete();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First tick after 1 s, then every 5 s.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops further ticks; ScrollTask is not rescheduled until the next onStart.
        scheduledExecutorService.shutdown();
    }

    /**
     * A failure only logs, leaving the banner empty, so ScrollTask keeps returning early.
     */
    private void getnativgationimg() {
        FinalHttp http = new FinalHttp();
        http.get(imagepagepath, new AjaxCallBack<Object>() {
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
     * Malformed JSON is caught and J_return false posts nothing, so in both cases the banner stays
     * as it was.
     */
    private void parsepageimage(String json) {
        try {
            J_Bean Bean = JSON.parseObject(json, J_Bean.class);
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
     * Rebuilds everything from scratch; clearing first keeps a reload from duplicating pages or
     * dots. Each item adds one page and one dot in the same order, so dot i belongs to page i.
     */
    private void initpagedata(List<J_x_bean> pageimgs) {
        try {
            pageViews.clear();
            Pfview.removeAllViews();
            for (int i = 0; i < pageimgs.size(); i++) {
                View view = getActivity().getLayoutInflater().inflate(com.easemob.easeui.R.layout.image_item, null);
                ImageView imageview = (ImageView) view.findViewById(com.easemob.easeui.R.id.imageView1);
                TextView tview = (TextView) view.findViewById(com.easemob.easeui.R.id.textView1);
                tview.setVisibility(View.VISIBLE);
                tview.setText(pageimgs.get(i).title);
                // Absolute http(s) URLs are used as given; other values are treated as relative
                // paths on the image host.
                if (pageimgs.get(i).image.startsWith("http")) {
                    FinalBitmap.create(getActivity()).display(imageview, pageimgs.get(i).image);
                } else {
                    FinalBitmap.create(getActivity()).display(imageview, "http://images.example/" + pageimgs.get(i).image);
                }
                imageview.setTag(pageimgs.get(i));
                pageViews.add(view);
                // page indicator dot
                ImageView pimageview = new ImageView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setMargins(3, 0, 3, 0);
                pimageview.setLayoutParams(layout);
                pimageview.setImageResource(R.drawable.point_normal);
                Pfview.addView(pimageview);
            }
            // The adapter gets both the views and the beans, and onSingleTouch relies on their
            // indexes matching.
            PageAdpter.setdata(pageViews);
            PageAdpter.setplist(pageimgs);
            PageAdpter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (viewPager) {
                // nothing to scroll until the banner pages are loaded; the size is read once, as
                // the main thread may clear the list in between
                int size = pageViews.size();
                if (size == 0) {
                    return;
                }
                // Wraps around: with 3 pages and currentItem 2, (2+1)%3 = 0 returns to the first
                // page.
                currentItem = (currentItem + 1) % size;
                // The empty message only triggers handler, which reads currentItem itself.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Jpage is the page number put in the query. On success page is incremented, even when the
     * reply is empty or J_return is false.
     */
    private void putdata(int Jpage) {
        // Same as cachefilename except for the page number.
        String path = "http://api.example/Mothed/Interface/SelectSeedsMoveinfo.php?page=" + Jpage + "&term=1&type=海外电影&store=";
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // page is not advanced on failure, so the next bottom load retries the same page.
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
                    // This tests the field page, not Jpage. Page 0 replaces the list and is the
                    // only page written to the cache.
                    if (page == 0) {
                        voiceadpter.setdata(Bean.J_data);
                        FileCache.saveBusinesinfoFile(t.toString(), cachefilename);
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

                // Example: starting from cache sets page to 1; a bottom load then fetches page 1,
                // and on success page becomes 2.
                page++;
                listview.onDropDownComplete();
                listview.onBottomComplete();
                super.onSuccess(t);
            }
        });
    }


    /**
     * End-of-feed state: stops both indicators, turns bottom loading off and sets the finished
     * footer text; pull-down turns bottom loading back on.
     */
    private Handler Jhandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    listview.onDropDownComplete();
                    listview.onBottomComplete();
                    listview.setOnBottomStyle(false);
                    listview.setFooterDefaultText("加载完成...");
                    break;
            }
        };
    };


    /**
     * onPageSelected highlights the dot at the selected position and resets the rest; the other
     * two callbacks do nothing.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            currentItem = position;
            for (int i = 0; i < Pfview.getChildCount(); i++) {
                if (position == i) {
                    ((ImageView) Pfview.getChildAt(i)).setImageResource(R.drawable.point_select);
                } else {
                    ((ImageView) Pfview.getChildAt(i)).setImageResource(R.drawable.point_normal);
                }
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
