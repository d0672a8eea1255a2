/*
 * Serializable response holder: a J_return flag, a list J_data and a single X_data of J_x_bean
 * records, plus profile strings.
 */
package com.solmelix.util;

import java.io.Serializable;
import java.util.List;

public class J_Bean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public boolean J_return;
	public List<J_x_bean> J_data;
	public J_x_bean X_data;
	
	
	public String userid;
	public String sex="";
	public String jclass="";
	public String sign="";
	public String school="";

	
	public int data;
}
