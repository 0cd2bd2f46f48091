/*
 * Tries three sources in turn and stops at the first that applies: a file Uri's own path, a
 * storage document, then a content provider's _data column.
 */
package com.prileria.hzc.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

public class FileUtils {

	/**
	 * The file system path of a chosen file: the path of a file Uri, of a document on the primary
	 * storage, or the data column a content provider keeps for it. Null when there is none.
	 */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// The KITKAT check comes first because DocumentsContract needs that API level. A storage
		// document on any volume other than primary returns null without trying the content query.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.externalstorage.documents".equals(uri.getAuthority())) {
			// the document id is "<volume>:<path in the volume>"
			String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
			// split with limit 2 keeps any colons inside the path: "primary:DCIM/a.jpg" gives the
			// storage root plus "/DCIM/a.jpg".
			return "primary".equalsIgnoreCase(id[0]) ? Environment.getExternalStorageDirectory() + "/" + id[1] : null;
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
			if (cursor != null) {
				// The cursor is closed in finally, also when a value is returned. A missing column
				// or an empty result falls through to null.
				try {
					int column = cursor.getColumnIndex("_data");
					if (column >= 0 && cursor.moveToFirst()) {
						return cursor.getString(column);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
