package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;

/**
 * DAO for reading the icon table. Either it opens its own connection or it reuses one that is
 * already open.
 */
public class SQLiteWIcon extends AQueryEngine {

	private SQLiteDatabase connectDB;
	private Context mContext;
	
	/**
	 * Costruttore che prende il context
	 * 
	 * @param context
	 *            context dell'applicazione
	 */
	public SQLiteWIcon(Context context) {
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
	public SQLiteWIcon(Context context, SQLiteDatabase connectDB) {
		this.mContext = context;
		this.connectDB = connectDB;
	}

	/**
	 * Restituisce l'icona con l'id fornito
	 * @param idItem id dell'icona
	 * @return DTO
	 */
	public IconDTO getIcon(String idItem) {
		// An unknown id gives an empty IconDTO, never null. Only the first matching row is read.
		IconDTO row = new IconDTO();
		String[] params = { idItem };
		Cursor c = connectDB.rawQuery("select * from icon where id_icon=?", params);
		if (c.getCount() > 0) {
			c.moveToFirst();
			try {
				row.setIdItem(c.getString(c.getColumnIndex("id_icon")));

				// is_custom is stored as an integer, and any positive value means true.
				if (c.getInt(c.getColumnIndex("is_custom")) > 0) {
					row.setIsCustom(true);
				} else {
					row.setIsCustom(false);
				}

				row.setTitle(c.getString(c.getColumnIndex("title")));
				row.setLink(c.getInt(c.getColumnIndex("link")));
			} finally {
				c.close();
			}
		}
		c.close();

		return row;

	}	
	
	/**
	 * Restituisce la lista di icone
	 * @return DTO list
	 */
	public ArrayList<IconDTO> getListIcon() {
		ArrayList<IconDTO> list = new ArrayList<IconDTO>();

		// Icons are ordered by title. An empty table gives an empty list.
		Cursor c = connectDB.rawQuery("select * from icon order by title", null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			try {
				do {
					IconDTO row = new IconDTO();
					row.setIdItem(c.getString(c.getColumnIndex("id_icon")));
					row.setIsCustom(c.getInt(c.getColumnIndex("is_custom")) > 0);
					row.setTitle(c.getString(c.getColumnIndex("title")));
					row.setLink(c.getInt(c.getColumnIndex("link")));

					list.add(row);
				} while (c.moveToNext());
			} finally {
				c.close();
			}
		}
		c.close();
		return list;
	}	
	
	/**
	 * Restituisce l'iconDTO della resource
	 * @param listIcons lista in cui cercare
	 * @param idItem
	 * @return IconDTO o null se non trovato
	 */
	public IconDTO getIconResource(List<IconDTO> listIcons, String idItem) {
		// Linear search in which the first matching id wins. The result is null when nothing
		// matches.
		for (IconDTO iconDTO : listIcons) {
			if (iconDTO.getIdItem().equals(idItem)) {
				return iconDTO;
			}
		}
		return null;
	}	
}
