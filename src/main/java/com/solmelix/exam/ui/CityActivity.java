/*
 * Lists the cities of one province, identified by the integer "K_J_1" extra appended to a request
 * URL, and sends the chosen city to HomeActivity. The full URL doubles as the file cache key. A
 * cached response with J_return true fills the list directly; otherwise initdata fetches it,
 * caches it on success and offers a retry SnackBar on failure. Picking a city stores its name and
 * cdata in shared preferences, and both the back button and the back key return to
 * ProvinceActivity instead of the previous screen.
 */
package com.solmelix.exam.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gc.materialdesign.widgets.SnackBar;
import com.solmelix.adpter.CityAdpter;
import com.solmelix.bean.CityBean;
import com.solmelix.bean.JProvicenBean;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.Constant;
import com.solmelix.util.FileCache;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CityActivity extends BaseActivity implements View.OnClickListener
{
	private ListView sortListView;
	private CityAdpter adapter;
	private List<CityBean> citydata = new ArrayList<CityBean>();
	String url = "http://app-host.example/Json/Mothed/Service/gaokaocity.php?id=";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.change_city);
		// A missing extra gives id 0, so the URL ends in "id=0".
		int Id = getIntent().getIntExtra("K_J_1", 0);
		url = url + Id;
		initViews();

		if (FileCache.fileexist(url))
		{
			String str = FileCache.readFileByLines(url);
			JProvicenBean bean = JSON.parseObject(str, JProvicenBean.class);
			// A cached response that reports failure is ignored and the data is fetched again.
			if (bean.J_return)
			{
				adapter.setdata(bean.J_data);
				adapter.notifyDataSetChanged();
			} 
			else
			{
				initdata();
			}
		} 
		else
		{
			initdata();
		}
	}

	private void initViews()
	{
		((TextView) findViewById(R.id.title)).setText(R.string.exam_eare);
		ImageView Backview = (ImageView) findViewById(R.id.back);
		Backview.setImageResource(R.drawable.back);
		Backview.setVisibility(View.VISIBLE);
		Backview.setOnClickListener(this);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Reads from the adapter's current list, which setdata may have replaced after the
				// initial empty citydata.
				CityBean Bean = (CityBean) adapter.getdata().get(position);
				Intent intent = new Intent();
				intent.setClass(CityActivity.this, HomeActivity.class);
				intent.putExtra("K_J_1", Bean.ID);
				startActivity(intent);
				Sharedpreference.getinitstance(CityActivity.this).setstring(Constant.Share_key_city, Bean.CityName);
				Sharedpreference.getinitstance(CityActivity.this).setstring(Constant.Share_key_cdata, Bean.cdata);
				// Finishing here leaves HomeActivity without this screen underneath.
				uifinish(CityActivity.this);
			}
		});

		adapter = new CityAdpter();
		adapter.setactivity(this);
		adapter.setdata(citydata);
		sortListView.setAdapter(adapter);

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			Intent intent = new Intent();
			intent.setClass(this, ProvinceActivity.class);
			startActivity(intent);
			uifinish(this);
			break;
		}
	}

	private void initdata()
	{
		// The progress bar is closed on both success and failure before anything else is shown.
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
				// The SnackBar action calls initdata again, which shows the progress bar and
				// repeats the same request; there is no limit on retries.
				SnackBar snackbar = new SnackBar(CityActivity.this, "", "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", new View.OnClickListener()
				{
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
				JProvicenBean bean = JSON.parseObject(t.toString(), JProvicenBean.class);
				if (bean.J_return)
				{
					adapter.setdata(bean.J_data);
					adapter.notifyDataSetChanged();
					// Only responses with J_return true are saved, under the same URL key that
					// onCreate reads.
					FileCache.saveBusinesinfoFile(t.toString(), url);
				} 
				else
				{
					
					SnackBar snackbar = new SnackBar(CityActivity.this, "", "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", new View.OnClickListener()
					{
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
		// Returning true consumes the key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent.setClass(this, ProvinceActivity.class);
			startActivity(intent);
			uifinish(this);
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
