/*
 * Hosts four content fragments in a view pager, with four buttons acting as tabs. Tapping a button
 * changes the page, and a page change recolors the buttons so that only the selected one uses
 * app_bg. The inflated view is cached in fragview and returned again on later onCreateView calls.
 * onDestroyView detaches it from its old parent so it can be attached again.
 */
package com.solmelix.exam.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solmelix.adpter.MyFragmentPagerAdapter;
import com.solmelix.uitl.view.MyViewpage;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;

public class MuenFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentsList;
    private View fragview;
    private  Button B1,B2,B3,B4;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	// Builds the view only once; later calls return the same view with its pager, adapter and
    	// listeners already set.
    	if(fragview ==null){
    		fragview=inflater.inflate(R.layout.share_muen_frag,container,false);
		 viewPager = (MyViewpage) fragview.findViewById(com.easemob.easeui.R.id.vPager);
		 fragmentsList = new ArrayList<Fragment>();
         fragmentsList.add(new HotFragment());
         fragmentsList.add(new ChinaFragment());
         fragmentsList.add(new EreasFragment());
         fragmentsList.add(new NightFragment());
		  // Uses the child fragment manager because the pages are nested inside this fragment.
		  viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
          viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
          viewPager.setCurrentItem(0);
		 B1=(Button) fragview.findViewById(R.id.B1);
		 B1.setOnClickListener(this);
		 B2=(Button) fragview.findViewById(R.id.B2);
		 B2.setOnClickListener(this);
		 B3=(Button) fragview.findViewById(R.id.B3);
		 B3.setOnClickListener(this);
		 B4=(Button) fragview.findViewById(R.id.B4);
		 B4.setOnClickListener(this);
		 // Sets the highlight directly to match the starting page 0.
		 setchangebut(B1,true);
         setchangebut(B2,false);
         setchangebut(B3,false);
         setchangebut(B4,false);
    	}

    	return fragview;
	}
 
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	    @Override
        public void onPageSelected(int i) {
    	  switch (i) {
		case 0:
			 setchangebut(B1,true);
	         setchangebut(B2,false);
	         setchangebut(B3,false);
	         setchangebut(B4,false);
			break;
		case 1:
			  setchangebut(B1,false);
	          setchangebut(B2,true);
	          setchangebut(B3,false);
	          setchangebut(B4,false);
			break;
		case 2:
			  setchangebut(B1,false);
	          setchangebut(B2,false);
	          setchangebut(B3,true);
	          setchangebut(B4,false);
			break;
		case 3:
			 setchangebut(B1,false);
	         setchangebut(B2,false);
	         setchangebut(B3,false);
	         setchangebut(B4,true);
			break;
		}
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
 
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
	}

	@Override
	public void onClick(View v) {
		// Each button selects the page at the matching index, and onPageSelected then updates the
		// colors.
		switch (v.getId()) {
		case R.id.B1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.B2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.B3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.B4:
			viewPager.setCurrentItem(3);
			break;
		}	
	}
	
	  //判断是否有网路  
	  public boolean isnet(Activity context){
			  // Returns true only when a context is given and the active network reports itself
			  // available. It returns false with no active network or a null context.
			  if (context != null){
			            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			            if (mNetworkInfo != null){
			                return mNetworkInfo.isAvailable();
			            }
			        }
			        return false;
	    	}
	  /****
	                   * 去掉界面上多余的view
	   * 
	   * ***/
	  @Override
		public void onDestroyView() {
			// Removes the cached view from its parent so it can be returned again from
			// onCreateView. A view that still has a parent cannot be added to another. Failures,
			// for example when there is no parent, are only printed.
			try {
			  ((ViewGroup) fragview.getParent()).removeView(fragview);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onDestroyView();
		}
	  
	  /**
	   * Gives the selected button the app_bg text color and every other button the back color.
	   */
	  private void  setchangebut(final Button button, boolean isselector) {
		if(isselector)
	     button.setTextColor(getResources().getColor(com.easemob.easeui.R.color.app_bg));
		else
	     button.setTextColor(getResources().getColor(com.easemob.easeui.R.color.back));
    }
	  
}
