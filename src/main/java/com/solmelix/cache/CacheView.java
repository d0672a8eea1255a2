/*
 * Holds references to one row's widgets. Each adapter fills only the fields its row uses, and the
 * rest stay null.
 */
package com.solmelix.cache;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表行的控件缓存
 */
public class CacheView {
	public TextView TOne, TTwo, TThree;
	public TextView T1, T2, T3, T4;
	public TextView textview1, textview2;
	public ImageView Image1, imageOne;
	public LinearLayout L1, linear1;
	public ProgressBar Pbar1;
	public Button but1;
}
