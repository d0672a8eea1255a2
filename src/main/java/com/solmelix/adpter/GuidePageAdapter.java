/*
 * Pages through a list of ready-made views: a page's view is added to the pager when it is needed
 * and removed when the pager lets it go. plist and list are only stored and handed back so callers
 * can match data to pages. Paging never reads them.
 */
package com.solmelix.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.cache.NatigationpageBean;
import com.solmelix.util.J_x_bean;

import java.util.List;

/**
 * 引导页、轮播图的ViewPager适配器；plist/list是每页对应的数据
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> views;
	private List<J_x_bean> plist;
	private List<NatigationpageBean> list;

	public GuidePageAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 * The caller must still call notifyDataSetChanged. getItemPosition then makes the pager
	 * rebuild every page from the new list.
	 */
	public void setdata(List<View> views) {
		this.views = views;
	}

	public List<J_x_bean> getplist() {
		return plist;
	}

	public void setplist(List<J_x_bean> plist) {
		this.plist = plist;
	}

	public List<NatigationpageBean> getlist() {
		return list;
	}

	public void setlist(List<NatigationpageBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// views must not be null, and an empty list shows no pages.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before the pager asks for
		// this position again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// 数据刷新后重建所有页
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
