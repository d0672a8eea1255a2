/*
 * Holds shared constants: a registration URL, preference and intent-extra key names, result codes
 * SUCEEDE = 1 and Error = 0, and ad placement ids, of which DisAdviewUitl uses
 * BADUISSP_CHASRCEENID.
 */
package com.solmelix.util;

public class Constant {
	public static final String REGESTERUSER="http://api-one.example/Zuowen/Mothed/user/share_regester.php?";
	public static final String GETUSERINFO="";
	public static final String UPDATAUSERINFO="";
	
	public static final String Share_key_cdata="Share_key_cdata";
	public static final String Share_key_city="Share_key_city";
	public static final int SUCEEDE=1;
	public static final int Error=0;
	public static final String VALUE="K_J_1";
	public static final String DATAVALUE="K_data";
	public static final String INTNET_MARK="intent_MARK";
	public static final String INTNETVALUE="intent_value";
	
	
	/**
	 * Typed Object though it holds a String, so using it where a String is required needs a cast
	 * or toString.
	 */
	public static final Object Adview_360_Store="2016-03-23";
	public static final String BADUISSP_DISKEY="baduissp_diskey_kk";
	public static final String BADUISSP_BANNERID="YOUR_BAIDU_BANNER_ID";
	public static final String BADUISSP_CHASRCEENID="YOUR_BAIDU_INTERSTITIAL_ID";
	public static final String BADUISSP_KAIPINGID="YOUR_BAIDU_SPLASH_ID";
}
