/*
 * Wraps the app's private "Userinfos" SharedPreferences file with typed getters and setters.
 * getinitstance builds a new wrapper on every call and stores it in shareinfo. Every wrapper opens
 * the same file, so values written through one are seen by all, and each setter commits
 * synchronously before returning.
 */
package com.solmelix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharedpreference {

private Context context;
	
	private SharedPreferences SP;
	
	public static Sharedpreference shareinfo=null;
	
	public static Sharedpreference getinitstance(Context context){
		shareinfo=new Sharedpreference(context);
		return shareinfo;
	}
	
	public Sharedpreference(Context context2){
		context=context2;
		if (SP==null) {
			SP=context.getSharedPreferences("Userinfos",
					Context.MODE_PRIVATE);			
		}
	}
	
	
	public void setint(String key,int value){
		SharedPreferences.Editor ed=SP.edit();
		ed.putInt(key, value);
		ed.commit();
	}
	
	public int getint(String key){
		// Unset keys read as 0; getstring gives "" and getlong 0.
		return SP.getInt(key, 0);
	}
	
	public void setstring(String key,String vlue){
		SharedPreferences.Editor ed=SP.edit();
		ed.putString(key, vlue);
		ed.commit();
	}
	
	public String getstring(String key){
		return SP.getString(key, "");
	}	
	
	public void setboolean(String key,boolean vlue){
		SharedPreferences.Editor ed=SP.edit();
		ed.putBoolean(key, vlue);
		ed.commit();
	}

	
	
	
	public boolean getSound(String key){		
		// Unset flags read as true, so a sound setting stays on until false is stored.
		return SP.getBoolean(key, true);
	}
	
	
	public void insertNotifal(boolean issound){
		 // Writes to the same "Userinfos" file, so getBoolean("MarkNotifal") reads this value back.
		 SharedPreferences sp = context.getSharedPreferences("Userinfos", Context.MODE_PRIVATE);
		 SharedPreferences.Editor ed=sp.edit();
		 ed.putBoolean("MarkNotifal", issound);
		 ed.commit();
	 }
	
	public boolean getBoolean(String key){
		// Same default of true as getSound, so an unset MarkNotifal reads as true.
		return SP.getBoolean(key, true);
	}
	

	public void setlong(String key,long vlue){
		SharedPreferences.Editor ed=SP.edit();
		ed.putLong(key, vlue);
		ed.commit();
	}
	
	public long getlong(String key){
		return SP.getLong(key, 0);
		
	}	
}
