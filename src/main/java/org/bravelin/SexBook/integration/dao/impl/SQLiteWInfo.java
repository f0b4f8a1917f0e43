package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;

/**
 * DAO for reading key/value rows from the info table.
 */
public class SQLiteWInfo extends AQueryEngine {

	private SQLiteDatabase connectDB;
	private Context mContext;
	
	/**
	 * Costruttore che prende il context
	 * 
	 * @param context
	 *            context dell'applicazione
	 */
	public SQLiteWInfo(Context context) {
		this.mContext = context;
		this.connectDB = OpenDB.openDB(this.mContext);
	}

	/**
	 * Costruttore che prende il context e Db
	 * 
	 * @param context
	 *            context dell'applicazione
	 * @param connectDB
	 *            e' gia' aperto
	 */
	public SQLiteWInfo(Context context, SQLiteDatabase connectDB) {
		this.mContext = context;
		this.connectDB = connectDB;
	}

	/**
	 * Restituisce l'id associato all'applicazione.
	 * @return l'id dell'applicazione o null
	 */
	public String getIdApp() {
		
		IconDTO row = new IconDTO();
		// Reads only the row keyed 'id_app'. If that row is missing, null is returned.
		String query = "select value from info where id_info='id_app'";
		
		Cursor c = connectDB.rawQuery(query, new String[0]);
		if (c.getCount() > 0) {
			c.moveToFirst();
			try {
				String idApp = c.getString(c.getColumnIndex("value"));

				// The finally block still closes the cursor, even though the value is returned
				// from inside the try.
				return idApp;
				
			} finally {
				c.close();
			}
		}

		c.close();
		return null;

	}	
}
