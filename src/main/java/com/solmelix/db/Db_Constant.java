package com.solmelix.db;

public class Db_Constant {

	public static final String APP_SQLNAME = "historyexam_db";
	
	
	public static final String APP_SQLPATH = "/data/data/com.solmelix.wangwanshare.com/databases/" + APP_SQLNAME;
	
	
	
	public static final String DB_TABLE_KEY_CODE = "code";
	public static final String DB_TABLE_KEY_IMAGE = "image";
	public static final String DB_TABLE_KEY_BAIDU = "baidu";
	
	
	public static final String Db_table_key_1 = "Db_id";
	public static final String Db_table_key_2 = "id";
	public static final String Db_table_key_3 = "Jclass_title";
	public static final String Db_table_key_4 = "title";
	public static final String Db_table_key_5 = "content";
	public static final String Db_table_key_6 = "answer";
	public static final String Db_table_key_7 = "type";
	public static final String Db_table_key_8 = "prise";
	public static final String Db_table_key_9 = "comment";
	public static final String Db_table_key_10 = "difficult_tag";
	public static final String Db_table_key_11 = "image";	
	public static final String Db_table_key_12 = "options";
	
	
	public static final String Db_table_base_key = "mark";
	
	
	
	public static final String Db_table_Name_1 = "db_table_name_subject";           //定义第一张表的名字
	
	
	 
	public static final String Db_table_2_key_1 = "Db_id";
	public static final String Db_table_2_key_2 = "optionId";
	public static final String Db_table_2_key_3 = "subjectId";
	public static final String Db_table_2_key_4 = "optionContent";
	
	public static final String Db_table_Name_2 = "db_table_name_option";
	
  
	public static final String Db_table_3_key_1 = "Db_id";
	public static final String Db_table_3_key_2 = "id";
	public static final String Db_table_3_key_3 = "content";
	public static final String Db_table_Name_3 = "db_table_name_tag";
	
	
	public static final String Db_table_4_key_1 = "Db_id";
	public static final String Db_table_4_key_2 = "id";
	public static final String Db_table_4_key_3 = "weight";
	public static final String Db_table_4_key_4 = "name";
	public static final String Db_table_Name_4 = "db_table_name_area";              //定义第四张表的名字
	
	
	
	//标记表
	public static final String Db_Chat_Mark = "db_chat_mark";
	
}
