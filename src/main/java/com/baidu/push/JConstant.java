/*
 * Holds shared constants: a table name and its column keys, JSON keys, a database name and path,
 * and external-storage paths.
 */
package com.baidu.push;

import android.os.Environment;

public class JConstant {
 public static final String SQLTABLE_NAME="Messages";
 
 /**
  * These keys are also the JSON field names that JsonClass.parsestr reads.
  */
 public static final String OA_id="id";
 public static final String OA_type="type";
 public static final String OA_title="title";
 public static final String OA_Message="message";
 public static final String OA_url="url";
 public static final String OA_imagepath="imagepath";
 public static final String OA_time="time";
 public static final String OA_mark="mark";
 
 
 public static final String OA_id_1="j_id";
 public static final String OA_artist="artist";
 public static final String OA_album="album";
 public static final String OA_activity="activity";
 
 
 public static final String VALUE="data";
 
 public static final String LOADMARK="LOADMARK";
 
 
 public static final int Error=0;
 public static final int SUCEEDE=1;
 public static final String APP_SQLNAME = "share_db";
 public static final String APP_SQLPATH = "/data/data/com.solmelix.wangwanshare.com/databases/share_db";
 /**
  * This is not final. It is computed once, when the class first loads, from the platform's
  * external storage directory, and any code may reassign it.
  */
 public static String SDCARDPATH = Environment.getExternalStorageDirectory().getPath();
 public static String 	SDCARDPATHEXS = null;

 public static final String SQLTABLEVIDEOES_NAME="xvideoes";

}
