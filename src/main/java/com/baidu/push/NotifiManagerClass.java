/*
 * Shows a push message as a status-bar notification whose tap opens HomeActivity, and removes
 * shown notifications. The NotificationManager sits in a static field that each constructor call
 * overwrites. Every push is posted under id 0, so a newer message replaces the one on screen.
 */
package com.baidu.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solmelix.exam.ui.HomeActivity;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

public class NotifiManagerClass {
	private static NotificationManager updateNotificationManager =null;
	private Context context;
	public NotifiManagerClass(Context context ){
		this.context=context;
		updateNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	
	/*
	 * 通知的移除
	 */
	public void CloseNotification()
	{
		if(updateNotificationManager!=null)
		{
		   updateNotificationManager.cancel(0);
		   updateNotificationManager.cancelAll();
		}
	  
	}
	
	/* 通知的创建
	 * 
	 */
   public void createPushNotification(MessageBean mb)
   {
	     // Only icon and defaults are read from this first Notification; the builder's result then
	     // replaces it.
	     Notification  nf=new Notification();
		 Intent intent = new Intent();
         intent.setClass(context, HomeActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 PendingIntent pi=PendingIntent.getActivity(context, 0, intent, 0);
         nf. icon =R.drawable.logo;
         
         // Sound plays only when the stored "soundtag" is 0; otherwise defaults stays 0 and the
         // notification is silent.
         if(Sharedpreference.getinitstance(context).getint("soundtag")==0)
         {
        	 nf.defaults=Notification.DEFAULT_SOUND;
         }
         
         nf.flags= Notification.FLAG_AUTO_CANCEL;
         nf=new Notification.Builder(context).setSmallIcon(nf.icon).setDefaults(nf.defaults).setAutoCancel(true)
             .setContentTitle(mb.title).setContentText(mb.message).setContentIntent(pi).build();
         updateNotificationManager.notify(0, nf);
   
   }
}
