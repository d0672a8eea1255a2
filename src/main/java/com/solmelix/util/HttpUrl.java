/*
 * Holds three server URL constants whose query strings are completed by appending a store value or
 * further parameters; main is empty.
 */
package com.solmelix.util;

public class HttpUrl {
	
	public static final String  GETADVIEW_URL="http://api-two.example/YX_Adview.php?store=";
	public static final String GETCHAPTER_URL="http://api-two.example/Json/Mothed/Service/getchapter.php?";
	public static final String GETTIMU_URL="http://api-two.example/Json/Mothed/Service/selecte_timu.php?";

	public static void main(String[] args) {
		
	}

}
