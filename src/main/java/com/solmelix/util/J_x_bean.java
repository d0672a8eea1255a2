/*
 * Serializable data record with public fields for a question or item, such as title, options,
 * answer, type and difficulty, plus user, comment, time and image details.
 */
package com.solmelix.util;

import java.io.Serializable;
import java.util.List;

public class J_x_bean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String type;
	public String title;//标题
	public String options;//题目选项
	public  String Jclass_title;//请求的口令
	public String name;
	
	public String code;

	public String mark;
	
	public String answer;

	public int id;//一条数据
	
	public String time;
	public String ipstr;
	
	public  String istest;
	public String _avd;
	
	
	
	public int count;//交作业的人数
	
	
	public String userid;
	public String content;
	public String sex;
    public String prise;
    
    public String difficult_tag;
	
    /**
     * Nested records of the same type, so one record can carry a list of children.
     */
    public List<J_x_bean> jdata;
	public String baidu;
	public String ip;
	public String comment;
	
	
	public String child_id;
	public String cid;//家长号码
	public String area;
	public String image;
}
