/*
 * Process-wide SQLite helper for the chat database. init creates the single instance once,
 * getInstance hands it to DAOs and throws until then, and releaseInstance closes it so init can
 * run again. Writes go through a cached writable handle and reads through a cached readable one,
 * and each handle is reopened if it was closed. A version change drops the chat table and
 * recreates it, discarding stored rows.
 */
package com.prileria.hzc.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.prileria.hzc.common.database.chat.ChatInfoTable;

public class ChatDatabaseHelper extends SQLiteOpenHelper implements
        BaseColumns {
    private static final String DB_NAME = "chatdata.db";
    private static final int DB_VERSION = 1;
    private static ChatDatabaseHelper instance;

    private ChatDatabaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    private static final String TAG = ChatDatabaseHelper.class
            .getName();

    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    /**
     * Package-private so that only DAOs in this package reach it; it throws rather than return
     * null when init has not run.
     */
    static ChatDatabaseHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("not regist");
        }
        return instance;
    }

    /**
     * A second call before releaseInstance throws instead of replacing the instance.
     */
    public static ChatDatabaseHelper init(Context ctx) {
        if (instance == null) {
            instance = new ChatDatabaseHelper(
                    ctx);
        } else {
            throw new RuntimeException("registed error");
        }
        return instance;
    }

    private ChatDatabaseHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ChatInfoTable.SQL_CREATE_TABLE);
        Log.i(TAG, "sql onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists chat_info_define");
        onCreate(db);
    }

    private SQLiteDatabase getWritableDb() {
        // Reopens when the cached handle was closed.
        if (writableDb == null || !writableDb.isOpen()) {

            writableDb = getWritableDatabase();
        }
        return writableDb;
    }

    private SQLiteDatabase getReadableDb() {
        // SQLiteOpenHelper usually returns the same object here as getWritableDatabase, so the two
        // cached handles often point at one database.
        if (readableDb == null || !readableDb.isOpen()) {
            readableDb = getReadableDatabase();
        }
        return readableDb;
    }

    /**
     * The writable handle is the one open cursors read from; it stays open until close.
     */
    public void execSQL(String sql, Object[] bindArgs) {
        getWritableDb().execSQL(sql, bindArgs);
        Log.i(TAG, "execSQL");
    }

    public void prepare() {
    }

    public void finish() {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDb().rawQuery(sql, selectionArgs);
    }

    @Override
    public synchronized void close() {
        // Each handle is nulled after closing so the getters reopen it on next use; super.close
        // then closes the helper's own database.
        if (writableDb != null && writableDb.isOpen()) {
            writableDb.close();
            writableDb = null;
        }
        if (readableDb != null && readableDb.isOpen()) {
            readableDb.close();
            readableDb = null;
        }
        super.close();
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
