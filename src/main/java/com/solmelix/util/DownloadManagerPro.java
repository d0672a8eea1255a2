/*
 * Looks up one DownloadManager entry by id, reads its progress and status, and closes the cursor
 * on every path. getStatusById is the same lookup keeping only the status.
 */
package com.solmelix.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * 查询DownloadManager中一个下载的进度和状态
 */
public class DownloadManagerPro {

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/** {已下载字节, 总字节, 状态}；查不到时为 {-1, -1, 0} */
	public int[] getBytesAndStatus(long downloadId) {
		// These defaults remain when no row matches. 0 is none of DownloadManager's STATUS_
		// values, so callers can tell "not found" from a real state.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				// getColumnIndexOrThrow throws if a column is missing, and the finally still
				// closes the cursor. The total size reads -1 until it is known.
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null)
				c.close();
		}
		return bytesAndStatus;
	}

	public int getStatusById(long downloadId) {
		return getBytesAndStatus(downloadId)[2];
	}
}
