/*
 * Shows a paged list of users fetched from a remote PHP endpoint, using a local file cache as a
 * fallback. onCreate either replays the cached first page through parsejson or calls getdata.
 * getdata's callback replaces or appends adapter data depending on the shared page counter, then
 * increments it. Both paths post message 1 or 2 to Jhandler, which closes the list's loading
 * indicators and sets whether bottom loading stays on. The field page must reflect the next page
 * to request, so the pull-down reset and the cache branch both set it before the next bottom load.
 */
package com.solmelix.exam.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.FriendAdapter;
import com.solmelix.util.FileCache;
import com.solmelix.util.J_Bean;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.DropDownListView.OnDropDownListener;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FriendlistActivity extends GestureActivity implements
        OnClickListener {
    private DropDownListView listview;
    private FriendAdapter voiceadpter;
    TextView ScoreView;
    private ContentValues value;
    /**
     * Starts empty and is handed to the adapter in onCreate. Later loads replace or extend the
     * adapter's list rather than this field.
     */
    List<J_x_bean> data = new ArrayList<J_x_bean>();
    /**
     * Serves only as the FileCache key for the first page; no request is made to this exact
     * string.
     */
    String cachefilename = "http://share.example/user/share_getuser.php?";

    /**
     * Index of the next page to request. It is 0 for a fresh list, which makes a result replace
     * the adapter data rather than append to it.
     */
    private int page = 0;

    /**
     * Created on the activity's thread, so listview changes run there even when posted from a
     * callback. What 1 turns bottom style off and 2 turns it on; both first end any drop-down and
     * bottom loading state.
     */
    private Handler Jhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 没有更多数据
            case 1:
                try {
                    listview.onDropDownComplete();
                    listview.onBottomComplete();

                    listview.setOnBottomStyle(false);
                    listview.setFooterDefaultText(getResources().getString(
                            R.string.load_suceed_str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 还有下一页
            case 2:
                try {
                    listview.onDropDownComplete();
                    listview.onBottomComplete();

                    listview.setOnBottomStyle(true);
                    listview.setFooterDefaultText(getResources().getString(
                            R.string.load_suceed_str));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }

    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();

        // value stays null without this extra, and the adapter is then left without a content
        // value.
        if (getIntent().hasExtra("intent_value")) {
            value = getIntent().getParcelableExtra("intent_value");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_ui);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.back);
        back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.answer_man_str);

        // With no network, the list is still built if a cached first page exists; otherwise the
        // no-network layout is shown.
        if (isnet(this) || FileCache.fileexist(cachefilename)) {
            View baseview = getLayoutInflater().inflate(R.layout.list_ui, null);
            installNowView(baseview);
            listview = (DropDownListView) baseview.findViewById(R.id.list);
            voiceadpter = new FriendAdapter();
            voiceadpter.setactivity(this);
            if (value != null) {
                voiceadpter.setContentvalue(value);
            }
            voiceadpter.setdata(data);
            listview.setOnBottomStyle(true);
            listview.setAutoLoadOnBottom(true);
            listview.setDropDownStyle(false);
            listview.setAdapter(voiceadpter);
            listview.setHeaderDefaultText(getResources().getString(
                    R.string.loading_str));
            listview.setFooterDefaultText(getResources().getString(
                    R.string.loading_str));
            // Each bottom trigger requests the current page, which onSuccess has already advanced
            // past the last page loaded.
            listview.setOnBottomListener(new OnClickListener() {
                public void onClick(View v) {
                    getdata(page);
                }
            });

            // Resets paging so the next result replaces the list, and re-enables bottom loading
            // that message 1 may have turned off.
            listview.setOnDropDownListener(new OnDropDownListener() {
                public void onDropDown() {
                    page = 0;
                    listview.setOnBottomStyle(true);
                }
            });

            OnGestureFinshiActivity(this, listview);

            // 五分钟内或无网络时使用缓存，否则重新请求
            long getlong = Sharedpreference.getinitstance(this).getlong(
                    FriendlistFragment.class.getName() + "_Http");
            long sttime = System.currentTimeMillis() - getlong;
            // The timestamp key uses FriendlistFragment's name, so it is shared with any code
            // using that key. A stored value of 0 means no request was ever recorded. Minutes are
            // truncated by integer division, so an age of 359 s counts as 5 minutes and the cache
            // is still used. Without a network the cache is used whatever its age.
            if (!isnet(this) || getlong != 0 && (sttime / 1000 / 60) <= 5) {
                if (FileCache.fileexist(cachefilename)) {
                    String str = FileCache.readFileByLines(cachefilename);
                    parsejson(str);
                    // The cache holds page 0, so the next bottom load asks for page 1. parsejson
                    // ran while page was still 0, so the cached items replaced the list.
                    page = 1;
                } else {
                    getdata(page);

                }
            } else {
                // The timestamp is written when the request starts, not when it succeeds. A failed
                // request still suppresses refetching for about five minutes if a cache file
                // exists.
                getdata(page);
                Sharedpreference
                        .getinitstance(this)
                        .setlong(
                                FriendlistFragment.class.getName() + "_Http",
                                System.currentTimeMillis());

            }

            conctorladview(FriendlistActivity.class.getName() + "adview_key");
        } else {
            // Reached only when there is neither a network nor a cache file. No listview is
            // created, and the gesture helper gets null.
            View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
            installNowView(baseview);
            OnGestureFinshiActivity(this, null);
        }
    }

    // 解析
    private void parsejson(String str) {
        // Mirrors onSuccess but neither saves the cache nor advances page; the caller sets page
        // itself.
        J_Bean Bean = JSON.parseObject(str, J_Bean.class);
        try {
            listview.onDropDownComplete();
            listview.onBottomComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // J_return false leaves the adapter data as it was and only sends message 1.
        if (Bean.J_return) {
            if (page == 0) {
                voiceadpter.setdata(Bean.J_data);
            } else {
                // Appends into the list the adapter already holds and sets it back. Example: 20
                // items shown, 7 returned, the adapter ends with 27.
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
            try {
                // A full page of 20 or more suggests more may follow, so message 2 keeps bottom
                // loading on. Fewer items, including zero, send message 1.
                if (Bean.J_data.size() >= 20) {
                    Jhandler.sendEmptyMessage(2);
                } else {
                    Jhandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Jhandler.sendEmptyMessage(1);
            Log.i("aa", "false");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            uifinish(this);
            break;

        }
    }

    private LinearLayout fview;

    /**
     * Jpage goes into the query string as is. The callback reads the field page, not Jpage, to
     * choose between replacing and appending.
     */
    private void getdata(int Jpage) {
        String path = "http://share.example/user/share_getuser.php?page="
                + Jpage;
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // page is not incremented here, so the next bottom trigger retries the same page.
                listview.onDropDownComplete();
                listview.onBottomComplete();
            }

            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            };

            @Override
            public void onSuccess(Object t) {
                Log.i("aa", t.toString() + "<<<<<<<<<<");
                J_Bean Bean = JSON.parseObject(t.toString(), J_Bean.class);
                try {

                    listview.onDropDownComplete();
                    listview.onBottomComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Bean.J_return) {
                    if (page == 0) {
                        voiceadpter.setdata(Bean.J_data);
                        // Only a page-0 response is cached, so the file always holds the first
                        // page that onCreate replays.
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
                    try {
                        if (Bean.J_data.size() >= 20) {
                            Jhandler.sendEmptyMessage(2);
                        } else {
                            Jhandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Jhandler.sendEmptyMessage(1);
                    Log.i("aa", "false");
                }
                // Runs after every response that parses, including J_return false. Example: page 0
                // returns 20 items, so message 2 is sent and page becomes 1; the bottom load then
                // fetches page 1.
                page++;

                super.onSuccess(t);
            }
        });

    }
}
