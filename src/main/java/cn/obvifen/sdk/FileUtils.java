/*
 * Resolves a picked file's Uri to a path: file-scheme Uris give their own path, and others are
 * looked up through the content resolver.
 */
package cn.obvifen.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件选择结果的路径
 */
public class FileUtils {

	/** 由选择文件返回的Uri得到文件路径，取不到时返回null */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			// Only the first row's DATA column is read; a null cursor, no rows or any exception
			// gives null.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
