/*
 * Shows a list of JCbean rows from an HTTP JSON service in a DropDownListView, 20 rows per page,
 * and loads the next page automatically when the list reaches its bottom. onCreateView builds the
 * list once. It then either requests page 0 or fills the list from a cached copy of the first
 * page, depending on a timestamp kept in Sharedpreference. initdata requests one page; its
 * callback replaces or extends the adapter's rows, caches page 0 and advances the shared page
 * field. parsejson does the same for cached text, and Jhandler message 1 switches bottom loading
 * off once no more rows come.
 */
package com.solmelix.exam.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.EmojeDashiAdpter;
import com.solmelix.bean.JCbean;
import com.solmelix.bean.JbaseBean;
import com.solmelix.util.FileCache;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ImageFragment extends Fragment{
	
	/**
	 * Kept across onCreateView calls, so a recreated view returns the same list with its rows
	 * instead of loading again.
	 */
	private View fragview;
	private EmojeDashiAdpter adpter;
	private DropDownListView  listview;
	/**
	 * Name of the file that holds a first-page response; its existence also lets the list open
	 * with no network.
	 */
	String cachefilename="http://emoji-api.example/Json/Mothed/Service/selecte_emojedashi.php?size=20&page=1";
	/**
	 * Next page to request; while it is 0, a response replaces the list instead of being appended
	 * to it.
	 */
	private int page=0;
	private List<JCbean> data=new ArrayList<JCbean>();
	/**
	 * Message 1 means there is no more data: it ends any running drop-down or bottom load, turns
	 * bottom loading off and shows the loaded footer text.
	 */
	private Handler Jhandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText(getString(R.string.load_suceed_str));
				break;
			}
		}
	};
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
        // With no network and no cache there is nothing to show.
        if(!isnet(this.getActivity())&&!FileCache.fileexist(cachefilename))
        {
        	// not kept as fragview, so a view made once the network is back builds the list
        	return inflater.inflate(R.layout.no_net, null);
        }
		// Only the first call builds the list and starts a load; later calls fall through and
		// return the existing view.
		if(fragview==null)
		{
			fragview=inflater.inflate(R.layout.list_ui, container,false);
			listview=(DropDownListView) fragview.findViewById(R.id.list);
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			listview.setFooterDefaultText("...");
			adpter=new EmojeDashiAdpter();
			adpter.setactivity(getActivity());
			adpter.setdata(data);
			listview.setAdapter(adpter);
			// Each bottom reach requests the page held in the field, which a successful initdata
			// response moves on by one.
			listview.setOnBottomListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initdata(page);
				}
			});
			// Reload over HTTP if never loaded or the last load is older than five minutes
			long getlong=Sharedpreference.getinitstance(getActivity()).getlong(ImageFragment.class.getName()+"_Http");
			long sttime=System.currentTimeMillis()-getlong;
			// Integer division rounds down: a load 5 min 59 s ago gives 5, which is not above 5,
			// so the cache is used; 6 min gives 6, so HTTP is used.
			if(getlong==0||(sttime/1000/60)>5)
			{
				Log.i("aa", "run http");
				initdata(page);
				// The time is stored when the request starts, whether or not it succeeds, so a
				// failed load still blocks reloads for five minutes while a cache exists.
				Sharedpreference.getinitstance(getActivity()).setlong(ImageFragment.class.getName()+"_Http", System.currentTimeMillis());
			}
			else{
				Log.i("aa", "run cache");
				if(FileCache.fileexist(cachefilename))
				{
					String cachedJson=FileCache.readFileByLines(cachefilename);
					parsejson(cachedJson);
					// parsejson ran while page was still 0, so the cached rows replaced the list;
					// page 1 makes the next bottom load fetch the page after them.
					page=1;
					Log.i("aa", "run parsejson");
				}
				else{
					initdata(page);
					Log.i("aa", "run  http xj");
				}
			}
		}
		return fragview;
	}
	    /**
	     * Returns false when the activity is null or there is no active network; otherwise returns
	     * whether the active network is available.
	     */
	    public boolean isnet(Activity context)
		{
			if(context!=null)
			{
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				if(mNetworkInfo != null)
				{
					return mNetworkInfo.isAvailable();
				}
			}
			return false;
		}
	    /**
	     * Parses cached text into JbaseBean. A true J_return replaces the rows when page is 0 and
	     * otherwise appends them to the adapter's current list. A false result, or a parse
	     * exception, shows a toast instead.
	     */
	    private void parsejson(String t)
	    {
	    	ProgressBarUtil.getinitstance().CloseProgessBar();
			try {
				JbaseBean Basebean=JSON.parseObject(t, JbaseBean.class);
				if(Basebean.J_return)
				{
					if(page==0)
					{
					adpter.setdata(Basebean.J_data);
					}
					else{
						List<JCbean> jdata=(List<JCbean>) adpter.getdata();
						jdata.addAll(Basebean.J_data);
						adpter.setdata(jdata);
						if(page==0)
						{
							FileCache.saveBusinesinfoFile(t, cachefilename);
						}
					}
				adpter.notifyDataSetChanged();
				try{
					if(Basebean.J_data.size()==0)
					{
						// An empty row list ends bottom loading.
						Jhandler.sendEmptyMessage(1);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else{
					listview.setFooterDefaultText("....");
					ToastUtil.showToast(this.getActivity(), R.string.parse_getdata_finsh,2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this.getActivity(), R.string.parse_json_err,2000);
			}
	    }
		/**
		 * The parameter shadows the field, so the page asked for stays fixed inside the callback
		 * even if the field changes before it runs.
		 */
		public void initdata(final int page)
		{
			ProgressBarUtil.getinitstance().DisplayProgessBar(this.getActivity(), "", "...", false);
			String path="http://emoji-api.example/Json/Mothed/Service/selecte_emojedashi.php?size=20&page="+page;
			FinalHttp http=new FinalHttp();
			http.get(path, new AjaxCallBack<Object>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					listview.onBottomComplete();
					ToastUtil.showToast(ImageFragment.this.getActivity(),strMsg, 2000);
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString()+"<<<<<<back");
					ProgressBarUtil.getinitstance().CloseProgessBar();
					try {
						JbaseBean Basebean=JSON.parseObject(t.toString(), JbaseBean.class);
						if(Basebean.J_return)
						{
							// Only a page-0 response is written to the cache, so the file always
							// holds the first page.
							if(page==0)
							{
							adpter.setdata(Basebean.J_data);
							FileCache.saveBusinesinfoFile(t.toString(), cachefilename);
							}
							else{
								List<JCbean> jdata=(List<JCbean>) adpter.getdata();
								jdata.addAll(Basebean.J_data);
								adpter.setdata(jdata);
							}
						adpter.notifyDataSetChanged();
						// the next bottom load asks for the page after this one
						ImageFragment.this.page=page+1;
						listview.onBottomComplete();
						try{
						// An empty page is also below 20, so the block below repeats the same list
						// calls directly.
						if(Basebean.J_data.size()==0)
						{
							Jhandler.sendEmptyMessage(1);
						}
						// fewer rows than the 20 asked for: this was the last page
						if(Basebean.J_data.size()<20)
						{
							listview.onDropDownComplete();
							listview.onBottomComplete();
							listview.setOnBottomStyle(false);
							listview.setFooterDefaultText("....");
						}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						}
						else{
							listview.setFooterDefaultText("....");
							ToastUtil.showToast(ImageFragment.this.getActivity(), R.string.parse_getdata_finsh,2000);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(ImageFragment.this.getActivity(), R.string.parse_json_err,2000);
					}
					super.onSuccess(t);
				}
			});
		}
}
