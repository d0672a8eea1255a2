package com.solmelix.bean;

public class CityBean {
	public int ID;
	public String ProvinceName;
	public String CityName; 
	public String cdata;
}
