/*
 * Base for data access objects that sends writes and raw queries to the shared ChatDatabaseHelper,
 * which must have been set up through init first.
 */
package com.prileria.hzc.common.database;

import android.database.Cursor;

public abstract class BaseDao {

    protected void executeSql(String sql, Object[] bindArgs) {
        ChatDatabaseHelper.getInstance().execSQL(sql, bindArgs);
    }

    protected Cursor query(String sql, String[] selectionArgs) {
        return ChatDatabaseHelper.getInstance().rawQuery(sql, selectionArgs);
    }

}
