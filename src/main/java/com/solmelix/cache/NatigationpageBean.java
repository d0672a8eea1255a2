/*
 * Plain data for one navigation page, with public fields and no checks.
 */
package com.solmelix.cache;

/**
 * 导航页图片
 */
public class NatigationpageBean {
	public int type;
	public String text;
	public String name;
	public String img;
}
