/* Stand-in for the Material Design library's SnackBar: a dialog bar at the bottom of the screen with a text and a button; the button runs its listener and closes the bar, which also closes by itself after 3 s. */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackBar extends Dialog {

	private Activity activity;
	private String text;
	private String buttonText;
	private View.OnClickListener onClick;

	public SnackBar(Activity activity, String text, String buttonText, View.OnClickListener onClick) {
		super(activity);
		this.activity = activity;
		this.text = text;
		this.buttonText = buttonText;
		this.onClick = onClick;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = activity.getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);
		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFF333333);
		bar.setPadding(pad, pad / 2, pad, pad / 2);

		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextColor(0xFFFFFFFF);
		bar.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		Button button = new Button(activity);
		button.setText(buttonText);
		button.setTextColor(0xFF1E88E5);
		button.setBackgroundColor(0x00000000);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClick != null) {
					onClick.onClick(v);
				}
				dismiss();
			}
		});
		bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(bar);

		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		// the screen behind stays usable and undimmed
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing() && !activity.isFinishing()) {
					dismiss();
				}
			}
		}, 3000);
	}
}
