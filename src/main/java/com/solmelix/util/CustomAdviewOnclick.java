/*
 * Callback for ad clicks; DisAdviewUitl calls it with code 1 for an interstitial click.
 */
package com.solmelix.util;

public interface CustomAdviewOnclick {

	public void AdviewOnclick(int code);
	
}
