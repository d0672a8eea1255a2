package com.solmelix.bean;

import java.io.Serializable;

public class JCbean implements Serializable{
	 
	public String id;
	public String Name;
	public String start;
	public String end;
	public String ip;
	public String content;
	public String chat;
	public String time;
	public String image;
	public String type;
	public String image_url;
	public String ipstr;
	public String thumbimage;
	public int mark;
}
