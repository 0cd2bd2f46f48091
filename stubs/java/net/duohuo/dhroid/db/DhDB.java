/*
 * Stand-in for dhroid's DhDB (net.duohuo.dhroid, not served by any registry): opens the app's
 * SQLite database of the given name at the given version.
 */
package net.duohuo.dhroid.db;

import android.database.sqlite.SQLiteDatabase;

import net.duohuo.dhroid.ioc.Ioc;

public class DhDB {
	SQLiteDatabase db;

	public void init(String name, int version) {
		db = Ioc.getApplication().openOrCreateDatabase(name, 0, null);
		if (db.getVersion() != version) {
			db.setVersion(version);
		}
	}
}
