package com.solmelix.bean;

import java.io.Serializable;
import java.util.List;

public class JProvicenBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public boolean J_return;
	public List<CityBean> J_data;

}
