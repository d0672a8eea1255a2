/*
 * Opens the database file by name only, and its onCreate and onUpgrade do nothing, so raising the
 * version changes no tables by itself.
 */
package com.solmelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 表由SqlHelper创建。传入的是/data/data/包名/databases/下的绝对路径，只取文件名交给
 * SQLiteOpenHelper，它在设备上打开的就是同一个文件。
 */
public class BasedbHelper extends SQLiteOpenHelper {

	public BasedbHelper(Context context, String name, CursorFactory factory, int version) {
		// getName keeps only the last path segment, e.g. "/data/data/pkg/databases/app.db" gives
		// "app.db". A bare name passes through unchanged.
		super(context, new File(name).getName(), factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
