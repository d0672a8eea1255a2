package com.solmelix.bean;

public class HttpBackBean {	 
	public boolean isSuccess;
	public int code;
}
