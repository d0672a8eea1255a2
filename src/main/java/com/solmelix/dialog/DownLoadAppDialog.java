package com.solmelix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmelix.util.DownloadManagerPro;
import com.solmelix.util.PreferencesUtils;
import com.solmelix.util.ToastUtil;
import com.solmelix.wangwanshare.com.R;

import java.io.File;
import java.text.DecimalFormat;

public class DownLoadAppDialog extends Dialog {
	private Button Bview,B1view;
	private TextView Tipview,Jview;
	private CompleteReceiver completeReceiver;
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	public static final int MB_2_BYTE = 1024 * 1024;

	public static final int KB_2_BYTE = 1024;
	public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
	public static final String DOWNLOAD_FILE_NAME = "自拍视频.apk";
	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat( "0.##");//格式化小数
	protected  boolean isdisplay = false;
	public  String APK_URL = "";
	private String url;
	private long downloadId = 0;
	private MyHandler handler;
	private DownloadChangeObserver downloadObserver;
	private Context context;

	 
	public DownLoadAppDialog(Context context) {
		super(context);
		this.context=context;
	}

	
 
	public DownLoadAppDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	public void seturl(String url){
		this.url=url;
		APK_URL=url;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_app_dialog);
		handler = new MyHandler();
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		Bview=(Button) findViewById(com.easemob.easeui.R.id.but_2);
		B1view=(Button) findViewById(com.easemob.easeui.R.id.but_1);
		B1view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		Tipview=(TextView) findViewById(com.easemob.easeui.R.id.textView2);
		Jview=(TextView) findViewById(com.easemob.easeui.R.id.tip);
		downloadObserver = new DownloadChangeObserver();
		completeReceiver = new CompleteReceiver();		
		
		initData();
		
	}
	
	@SuppressLint("NewApi")
	private void    Onclickdown() {
		File downloadFile = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		// 判断是否存在下载目录，没有则创建
		if ((!downloadFile.exists()) || (!downloadFile.isDirectory())) {
			downloadFile.mkdirs();
		}

		if (!downloadFile.exists()) {
			ToastUtil.showToast(context,"no SDCard",2000);
		} else {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(APK_URL));

			request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);
			request.setTitle(context.getString(com.easemob.easeui.R.string.app_name));
			request.setDescription(context.getString(com.easemob.easeui.R.string.app_name));

			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setVisibleInDownloadsUi(false);
			request.setMimeType("application/com.shell.viodplugcard.file");

			downloadId = downloadManager.enqueue(request);

			// 保存id到SharedPreferences
			PreferencesUtils.putLong(context, KEY_NAME_DOWNLOAD_ID, downloadId);
			// Listens from the start of this download until it completes, even after the dialog closes.
			context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
			updateView();
		}
	
		
	}
	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if ((file == null) || (!file.exists()) || (file.length() <= 0) || (!file.isFile())) {

			return false;
		}

		i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return true;
	}
	
 

	 

	private void initData() {
		downloadId = PreferencesUtils.getLong(context, KEY_NAME_DOWNLOAD_ID);
		updateView();
		Bview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View  v) {
			  if (!isdisplay) {
				  cancel();	 
			  }else {
				v.setVisibility(View.GONE);
			}
			    Onclickdown();
			}
		});
	}

	
 
	public void updateView() {
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
	}
	 public static CharSequence getAppSize(long size) {
	        if (size <= 0) {
	            return "0M";
	        }
	        if (size >= MB_2_BYTE) {
	            return new StringBuilder(16).append(
	                    DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append(
	                    "M");
	        } else if (size >= KB_2_BYTE) {
	            return new StringBuilder(16).append(
	                    DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append(
	                    "K");
	        } else {
	            return new StringBuilder(String.valueOf(size)).append("B").toString();
	        }
	    }
	 public static String getNotiPercent(long progress, long max) {
	        int realPercent = 0;
	        if (progress > 0 && max > 0) {
	            if (progress > max) {
	                realPercent = 100;
	            } else {
	                double percent = (double) progress / max;
	                realPercent = (int) (percent * 100);
	            }
	        }
	        return new StringBuilder(16).append(realPercent).append("%").toString();
	    }

	    /**
	     * 判断状态是否为正在下载
	     * 
	     * @param downloadManagerStatus
	     * @return true if status is STATUS_PAUSED or STATUS_PENDING or
	     *         STATUS_RUNNING
	     */
	    public static boolean isDownloading(int downloadManagerStatus) {
	        return downloadManagerStatus == DownloadManager.STATUS_PAUSED
	                || downloadManagerStatus == DownloadManager.STATUS_PENDING
	                || downloadManagerStatus == DownloadManager.STATUS_RUNNING;
	    }
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		

	 /**
     * 下载完成以及通知栏下载按钮的监听器
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // get complete download id
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // if the download file is the id, show installation window
            // 判断id是否为保存的id，防止误监听其他的apk下载
            if (completeDownloadId == downloadId) {
                DownLoadAppDialog.this.context.unregisterReceiver(this);
                //重置界面
            	initData();
            	updateView();

                int dmStatus = downloadManagerPro.getStatusById(downloadId);

                if (dmStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME)
                            .append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
                    install(context, apkFilePath);
                	 
                }
            }

        }
    }
    

    /**
     * 下载进度变更的监听器
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }
	 
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:

                    int status = (Integer) msg.obj;
                    if (isDownloading(status)) {
                        int bytesDownloaded = msg.arg2;
                    }

                    break;
            }

        }

    }
}
