/*
 * Server URL constants. Those ending in a parameter name and "=" form a full request only once a
 * value such as page, id, j_id, index, version or store is appended. ADDCHAT ends in "?" for a
 * query string.
 */
package com.solmelix.util;

public class HttpUtil {
	
	public static final String Ip="http://api-three.example/";
	public static final String SELECTINFO="http://api-three.example/Mothed/Interface/SelectSeedsMoveinfo.php?page=";
	public static final String SELECTMOVICE="http://api-three.example/Mothed/Interface/Sreachmyseed.php?page=";
	public static final String SELECTITEMINFO="http://api-three.example/Mothed/Interface/SelectitemSeedsMoveinfo.php?id=";
	public static final String ADDCHAT="http://api-three.example/Mothed/Interface/addchat.php?";
	public static final String SELECTCHAT="http://api-three.example/Mothed/Interface/selectchat.php?j_id=";
	public static final String INSERIMAGE="http://api-three.example/Mothed/Interface/inserimage.php";
	/**
	 * On a different host from Ip and the other API URLs.
	 */
	public static final String IMAGEIP="http://images-three.example/";
	
	public static final String SELECTHEADPAGE="http://api-three.example/Mothed/Interface/selecthead.php?index=";
	public static final String INSERTADPAGE="http://api-three.example/Mothed/Interface/inserthead.php";
	public static final String UPDATAAPP="http://api-three.example/Mothed/Interface/UpdataApp.php?version=";
	public static final String TORRENMUENCONTORLL="http://api-three.example/Mothed/Interface/torrenmuencontorll.php?store=";

}
