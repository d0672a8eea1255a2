package com.solmelix.util;

/**
 * Callback that receives the chosen position as an int.
 */
public interface OnclickBack {
	
	/**
	 * check:选择状态1,从左边开始算起,默认为0
	 * @param check
	 */
	public void OnclickBackdo(int check);

}
