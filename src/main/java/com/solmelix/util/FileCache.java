/*
 * Maps each key to one file in the W/cache folder of external storage, and reads or writes that
 * file as UTF-8 text. Every call rebuilds the path through file(), which also makes the folder.
 * Reading a missing file logs the error and returns an empty string, the same as an empty file, so
 * only fileexist tells the two apart.
 */
package com.solmelix.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络数据的文件缓存：每个请求地址（key）一个文本文件，放在SD卡的W/cache下
 */
public class FileCache {

	private static File file(String key) {
		// mkdirs runs on every lookup. It returns false when the folder already exists, and the
		// result is not checked.
		File dir = new File(Environment.getExternalStorageDirectory(), "W/cache");
		dir.mkdirs();
		try {
			// URL-encoding turns any key into one flat file name, e.g. "a/b?c=1" becomes
			// "a%2Fb%3Fc%3D1", so a slash in a key never makes a subfolder.
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached.
			throw new IllegalStateException(e);
		}
	}

	public static boolean fileexist(String key) {
		return file(key).exists();
	}

	public static String readFileByLines(String key) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file(key)), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with \n, so "\r\n" endings and a trailing newline do not
				// survive, e.g. "a\r\nb\n" reads back as "a\nb".
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static void saveBusinesinfoFile(String text, String key) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			// FileOutputStream truncates the old file first, so each save replaces the whole
			// cached text.
			out.write(text.getBytes("utf-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String inputStream2String(InputStream is) throws IOException {
		return HandleFile.inputStream2String(is);
	}
}
