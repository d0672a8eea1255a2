/*
 * Lets the user pick a province from a list and opens CityActivity for it. The list comes from a
 * locally cached copy of the provinces response when one exists and reports success, otherwise
 * from a network request whose successful body is saved as that cache. The back key is swallowed,
 * so leaving the screen requires picking an entry.
 */
package com.solmelix.exam.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gc.materialdesign.widgets.SnackBar;
import com.solmelix.adpter.ProvinceAdpter;
import com.solmelix.bean.CityBean;
import com.solmelix.bean.JProvicenBean;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.FileCache;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener
{
	private ProvinceAdpter adapter;
	private List<CityBean> citydata=new ArrayList<CityBean>();
	final String url="http://service-two.example/Json/Mothed/Service/getprovinces.php";
	private ListView sortListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.change_city);
		initViews();
		// initViews must run first because it creates the adapter used here. The cache is keyed by
		// the request URL, and this method applies no age check to it.
		if (FileCache.fileexist(url)) {
			
			String str = FileCache.readFileByLines(url);
			
			JProvicenBean bean=JSON.parseObject(str, JProvicenBean.class);
			
			if (bean.J_return) {
				adapter.setdata(bean.J_data);
				adapter.notifyDataSetChanged();
			} else {
				initdata();
			}

		}
		else
		{
			initdata();
		}
	}
	
	
	private void initViews() {
		TextView title=(TextView) findViewById(R.id.title);
		title.setText(R.string.exam_eare);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// arg2 is the clicked row position and indexes the adapter's current list
				// directly, since no header rows are added to this list.
				CityBean Bean=(CityBean) adapter.getdata().get(arg2);
				Intent intent=new Intent();
				intent.setClass(ProvinceActivity.this, CityActivity.class);
				// The selected province's ID is handed to CityActivity under "K_J_1".
				intent.putExtra("K_J_1", Bean.ID);
				startActivity(intent);
				uifinish(ProvinceActivity.this);
			}
		});
		adapter=new ProvinceAdpter();
		adapter.setactivity(ProvinceActivity.this);
		adapter.setdata(citydata);
		sortListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
		
		}
	}
	
	/**
	 * Shows the progress bar, fetches the list and hides the bar on either outcome. A failure, or
	 * a response with J_return false, shows a snackbar whose action calls initdata again; only a
	 * successful response is cached.
	 */
	private void initdata() 
	{
		ProgressBarUtil.getinitstance().Dpbar(this);
		FinalHttp fh = new FinalHttp();
		Log.i("aa", url);
		fh.get(url, new AjaxCallBack<Object>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				super.onFailure(t, errorNo, strMsg);
				ProgressBarUtil.getinitstance().Cdpbar();
				SnackBar snackbar=new SnackBar(ProvinceActivity.this, "", "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", new View.OnClickListener(){

					@Override
					public void onClick(View v) 
					{
						initdata();
					}
					
				});
				snackbar.show();
			}
			@Override
			public void onSuccess(Object t) 
			{
				Log.i("aa", t.toString());
				ProgressBarUtil.getinitstance().Cdpbar();
				JProvicenBean bean=JSON.parseObject(t.toString(), JProvicenBean.class);
				if (bean.J_return) 
				{
					adapter.setdata(bean.J_data);
					adapter.notifyDataSetChanged();
					FileCache.saveBusinesinfoFile(t.toString(), url);
				}else
				{
					SnackBar snackbar=new SnackBar(ProvinceActivity.this, "", "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", new View.OnClickListener(){

						@Override
						public void onClick(View v) 
						{
							initdata();
						}
						
					});
					snackbar.show();
				}
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
       switch (keyCode)
       {
		// Returning true consumes the back key so it never reaches the default handling; all other
		// keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
		  return true;
		default:
		  return super.onKeyDown(keyCode, event);
		}
	}

}
