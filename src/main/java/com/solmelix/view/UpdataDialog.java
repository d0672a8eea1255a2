/*
 * Sets the text and behaviour of the inherited download dialog for an update prompt, through views
 * that exist once the dialog is shown.
 */
package com.solmelix.view;

import android.content.Context;
import android.widget.TextView;

import com.solmelix.dialog.DownLoadAppDialog;
import com.solmelix.wangwanshare.com.R;

/**
 * 版本更新对话框：在下载对话框上设置标题、说明和是否强制更新；在show()之后调用
 */
public class UpdataDialog extends DownLoadAppDialog {

	public UpdataDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The package argument is ignored; only the URL reaches the inherited seturl.
	 */
	public void seturl(String url, String pakage) {
		seturl(url);
	}

	public void setTstr(String str) {
		((TextView) findViewById(R.id.tip)).setText(str);
	}

	public void settext(String str) {
		((TextView) findViewById(R.id.textView2)).setText(str);
	}

	// true：强制更新，点下载后对话框不关闭
	public void setboolean(boolean isdisplay) {
		this.isdisplay = isdisplay;
	}
}
