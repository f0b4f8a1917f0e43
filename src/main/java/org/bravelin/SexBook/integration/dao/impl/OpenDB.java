/*
 * Opens the app database, creating or upgrading it through EngineDB, and supplies random UUID
 * strings used as row ids.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

import org.bravelin.SexBook.conf.Main;

public class OpenDB {

	public static SQLiteDatabase openDB(Context context) {
		EngineDB engineDB = new EngineDB(context, "sexBook", null, Main.DB_VERSION);
		// The caller owns the returned handle.
		SQLiteDatabase db = engineDB.getWritableDatabase();
		return db;
	}
	
	public static String getUniqueID() {
		UUID uid = UUID.randomUUID();
		return uid.toString();
	}

}
