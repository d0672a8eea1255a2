package com.solmelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.push.JConstant;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {

	public BasedbHelper openHelper;
	private Cursor cursor;
	public static SQLiteDatabase database;
	private static SqlHelper databasehelper = null;


	private SqlHelper(Context context) {
		if (openHelper == null) {
			openHelper = new BasedbHelper(context, JConstant.APP_SQLPATH, null, 1);

		}
		CreatTable(openHelper.getWritableDatabase());
	}
	 
	 private   void CreatTable(SQLiteDatabase SQL)
		{
			String sql="create table IF NOT EXISTS Messages ([j_id]   integer PRIMARY KEY autoincrement,[id]  text,[type]  text,[title]  text,[message]  text,[time]  text,[url]  text,[imagepath]  text )";
	
			SQL.execSQL(sql);
			SQL.close();
		}

	public synchronized Cursor rawQuery(String sql, String[] strings) {
		try {
			database = openHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, strings);
		} catch (Exception e) {
			cursor = null;
		}
		return cursor;
	}

	/**
	 * 获取SqlHelper的实例
	 */
	public static SqlHelper getinitstanc(Context context) {
		databasehelper = new SqlHelper(context);
		return databasehelper;
	}
	/**
	 * 获取SqlHelper的实例
	 */
	public static SQLiteDatabase getSqlinstance(Context context) {

		if (database != null && database.isOpen() && database.isReadOnly()) {
			database.close();
			databasehelper = null;
			database = getinitstanc(context).openHelper.getReadableDatabase();
		} else {
			database = getinitstanc(context).openHelper.getReadableDatabase();
		}
		return database;
	}

	/**
	 * 插入一条记录
	 */
	public synchronized long baseInsertdb(ContentValues contentValues,
			String tablename) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
	return db.insert(tablename, null, contentValues);
	}
	/**
	 * 插入一条记录
	 */
	public synchronized long JbaseInsertdb(ContentValues contentValues,
			String tablename) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
	return db.insert(tablename, null, contentValues);
	}
	/**
	 * 更新一条记录方法
	 */
	public synchronized int baseUpdate(ContentValues contentValues,
			String tablename, String tablekey, String CN_NUMBER) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		database = db;
		String[] str = { CN_NUMBER };
		return db.update(tablename, contentValues, tablekey + "=?",
				str);
	}
	
	/**
	 * 传进来一个cursor对象就处理然后返回一个处理 用于 查询出来的结果是 记录时候的处理
	 */
	public synchronized List<ContentValues> PriseCusorr3(Cursor cursor) {
		List<ContentValues> list = new ArrayList<ContentValues>();

		int idIndex = cursor.getColumnIndex	("id");
		int typeIndex = cursor.getColumnIndex	("type");
		int titleIndex = cursor.getColumnIndex	("title");
		int messageIndex = cursor.getColumnIndex	("message");
		int timeIndex = cursor.getColumnIndex	("time");
		int urlIndex = cursor.getColumnIndex	("url");
		int imagepathIndex = cursor.getColumnIndex	("imagepath");
		
		while (cursor.moveToNext()) {
			ContentValues map = new ContentValues();
			map.put("id", cursor.getInt(idIndex));
			map.put("type", cursor.getInt(typeIndex));
			map.put("title", cursor.getString(titleIndex));
			map.put("message", cursor.getString(messageIndex));
			map.put("time", cursor.getString(timeIndex));
			map.put("url", cursor.getString(urlIndex));
			map.put("imagepath", cursor.getString(imagepathIndex));
			list.add(map);
		}
		cursor.close();
		closedb();
		return list;
	}

	
	/**
	 * 删除数据特定的包含cn_number的方法
	 * 
	 * 
	 */
	public synchronized void batchDelete(String tableName, String conloumName,
			String cn_num) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		database = db;
		String[] str = { cn_num };
		int num = db.delete(tableName, conloumName + "=?", str);
		System.out.println(num);

		closedb();
	}
 

	

	/**
	 * 关闭查询数据库的方法
	 */
	public void closedb() {
		if (database != null) {
			database.close();
		}
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
    /**
     * 清除表中属性的方法 
     * 
     */
	public void clearTable(String table) {
		String sql = "DELETE FROM " + table + ";";
		SQLiteDatabase db = openHelper.getWritableDatabase();
		database = db;
		db.execSQL(sql);
		closedb();
	}
	/**
	 * 删除表的方法 
	 * 
	 */
	public void deletedb(String table) {
		String sql = "drop table " + table + ";";
		SQLiteDatabase db = openHelper.getWritableDatabase();
		database = db;
		db.execSQL(sql);
		closedb();

	}

	/**
	 * 删除数据特定的包含cn_number的方法
	 * 
	 * 
	 */
	public synchronized void batchDelete(String tableName,
			String cn_num) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		database = db;
		String[] str = { cn_num };
		db.delete(tableName, "id=?", str);
		db.close();
	}

}
