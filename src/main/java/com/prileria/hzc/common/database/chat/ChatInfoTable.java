/*
 * Defines the SQLite table for stored chat messages and every SQL statement used on it. Each
 * statement is built from the column-name constants, so renaming a column changes all of them at
 * once. The insert lists seven columns in a fixed order and leaves _id to autoincrement, so
 * callers must bind its seven parameters in exactly that order.
 */
package com.prileria.hzc.common.database.chat;

public interface ChatInfoTable {
	public static final String TABLE_NAME = "chat_info_define";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_UUID = "uuid";
	public static final String COLUMN_FROM_ID = "from_id";
	public static final String COLUMN_TO_ID = "to_id";
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_MIME = "mime";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_DOMAIN = "domain";

	public static final String SQL_DROP_TABLE = "drop table if exists " + TABLE_NAME;
	public static final String SQL_INSERT = "insert into " + TABLE_NAME + " (" + COLUMN_UUID + "," + COLUMN_FROM_ID + ","
			+ COLUMN_TO_ID + "," + COLUMN_STATE + "," + COLUMN_MIME + "," + COLUMN_PATH+","+COLUMN_DOMAIN + ") values(?,?,?,?,?,?,?)";
	public static final String SQL_SELECT_BY_DOMAIN = "select * from " + TABLE_NAME + " where " + COLUMN_DOMAIN
			+ "=?";
	/**
	 * Pages backwards through one domain: it returns rows with _id below the bound value, newest
	 * first, at most 15. Binding the smallest _id already shown yields the next older page.
	 */
	public static final String SQL_SELECT_BEFORE_ID = "select * from " + TABLE_NAME + " where " + COLUMN_DOMAIN
			+ "=? and " + COLUMN_ID + "<? order by "+COLUMN_ID+" desc limit 15";
	public static final String SQL_SELECT_LATEST = "select * from " + TABLE_NAME + " where " + COLUMN_DOMAIN
			+ "=? order by "+COLUMN_ID+" desc limit 15 ";
	/**
	 * Has no limit and no order clause, so it returns every newer row of the domain.
	 */
	public static final String SQL_SELECT_AFTER_ID = "select * from " + TABLE_NAME + " where " + COLUMN_DOMAIN
			+ "=? and " + COLUMN_ID + ">?";
	/**
	 * Only _id and state are integers; every other column is nullable text.
	 */
	public static final String SQL_CREATE_TABLE = String.format(
			"create table %s (%s integer primary key autoincrement, %s text null, %s text null, %s text null, %s integer null, %s text null, %s text null, %s text null)",
			TABLE_NAME, COLUMN_ID, COLUMN_UUID, COLUMN_FROM_ID, COLUMN_TO_ID, COLUMN_STATE, COLUMN_MIME, COLUMN_PATH,
			COLUMN_DOMAIN);

}
