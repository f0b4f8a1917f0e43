/*
 * Reads and writes rows of the SQLite item table, mapping them either to full ItemDTO objects or
 * to CodeDescriptionDTO pairs of id_item and title. Each instance holds one SQLiteDatabase, either
 * opened through OpenDB from the Context or handed in by the caller, and each query binds its
 * values as ? arguments. Read methods move to the first row, walk the cursor with do/while and
 * close it in a finally block once rows are found. Write methods call execSQL or delete directly.
 * The class keeps no other state between calls.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;

public class SQLiteWItem extends AQueryEngine {
	
	private Context context;
	private SQLiteDatabase connectDB;
	
	/**
	 * Opens its own connection through OpenDB.
	 */
	public SQLiteWItem ( Context context){
		this.context = context;
		connectDB = OpenDB.openDB( context);
	}
	
	/**
	 * Uses a connection the caller already holds, so several DAOs can share one database handle.
	 */
	public SQLiteWItem ( Context context, SQLiteDatabase connectDB ){
		this.context = context;
		this.connectDB = connectDB;
	}
	
	/**
	 * metodo che restituisce la lista degli items (DTO) del tipo indicato,
	 * ordinata per is_custom e per titolo
	 * @param item_type
	 * @return
	 */
	public ArrayList<ItemDTO> getListItem(String item_type){
		ArrayList<ItemDTO> result = new ArrayList<ItemDTO>();
		ItemDTO item;
		String sql = "select * from item where type=? order by is_custom, title";
		Cursor cursor = connectDB.rawQuery(sql, new String[] { item_type } );
		
		// When no row matches, the loop is skipped and an empty list is returned, never null.
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					item = new ItemDTO();
					item.setIdItem( cursor.getString( cursor.getColumnIndex("id_item") ) );
					item.setType( cursor.getString( cursor.getColumnIndex("type") ) );
					// is_custom is stored as an integer, and any value above 0 is read as true.
					item.setIsCustom( cursor.getInt( cursor.getColumnIndex("is_custom") ) > 0 );
					item.setFkIcon( cursor.getString( cursor.getColumnIndex("fk_icon") ) );
					item.setTitle( cursor.getString( cursor.getColumnIndex("title") ) );
					item.setDescription( cursor.getString( cursor.getColumnIndex("description") ) );
					
					result.add(item);
				}while( cursor.moveToNext() );
				
			} finally{
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * restituisce un item
	 * @param idItem
	 * @return
	 */
	public ItemDTO getItem( String idItem){
		// When no row matches, the freshly constructed ItemDTO is returned unchanged, so callers
		// get an object rather than null.
		ItemDTO item = new ItemDTO();
		
		// LIMIT 1 makes the do/while below run exactly once when the id exists.
		String sql = "select * from item where id_item=? LIMIT 1";
		Cursor cursor = connectDB.rawQuery(sql, new String[] {idItem});
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					item.setIdItem( cursor.getString( cursor.getColumnIndex("id_item") ) );
					item.setType( cursor.getString( cursor.getColumnIndex("type") ) );
					item.setIsCustom( cursor.getInt( cursor.getColumnIndex("is_custom") ) > 0 );
					item.setFkIcon( cursor.getString( cursor.getColumnIndex("fk_icon") ) );
					item.setTitle( cursor.getString( cursor.getColumnIndex("title") ) );
					item.setDescription( cursor.getString( cursor.getColumnIndex("description") ) );
				}while( cursor.moveToNext() );
				
			} finally{
				cursor.close();
			}
		}
		
		return item;
	}
	
	/**
	 * Matches on both type and id. A new DTO is built on each row, so if several rows matched, the
	 * last one in is_custom, title order would win. With no match, a blank DTO is returned.
	 */
	public CodeDescriptionDTO getItemDesc(String item_type, String idItem){
		CodeDescriptionDTO item = new CodeDescriptionDTO();
		String sql = "select * from item where type=? and id_item=? order by is_custom, title";
		Cursor cursor = connectDB.rawQuery(sql, new String[] { item_type, idItem });
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					item = new CodeDescriptionDTO(); 
					item.setCode( cursor.getString( cursor.getColumnIndex("id_item") ) );
					item.setDescription( cursor.getString( cursor.getColumnIndex("title") ) );
				}while( cursor.moveToNext() );
				
			} finally{
				cursor.close();
			}
		}
		
		return item;
	}

	/**
	 * Returns the same rows and order as getListItem, but only as id_item/title pairs.
	 */
	public ArrayList<CodeDescriptionDTO> getListItemDesc(String item_type){
		ArrayList<CodeDescriptionDTO> result = new ArrayList<CodeDescriptionDTO>();
		CodeDescriptionDTO item;
		String sql = "select * from item where type=? order by is_custom, title";
		Cursor cursor = connectDB.rawQuery(sql, new String[] { item_type });
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					item = new CodeDescriptionDTO(); 
					item.setCode( cursor.getString( cursor.getColumnIndex("id_item") ) );
					item.setDescription( cursor.getString( cursor.getColumnIndex("title") ) );
					result.add(item);
				}while( cursor.moveToNext() );
				
			} finally{
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * A count query always yields exactly one row, so the result is that count, and it is 0 when
	 * the type has no custom items.
	 */
	public int getNumItemCustom( String type ){
		Integer result = 0;
		String sql = "select count(id_item) num_item from item where type = ? and is_custom = 1";
		Cursor cursor = connectDB.rawQuery(sql, new String[] { type });
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
			try{
				result = cursor.getInt( cursor.getColumnIndex("num_item") );
			} finally{
				cursor.close();
			}
		}
		
		return result;
	}
	
	public void insertNewItem(ItemDTO data) {
		Integer is_custom;
		// Converts the boolean to 1 or 0, matching the is_custom = 1 filter in getNumItemCustom
		// and the > 0 test on read.
		is_custom = data.getIsCustom() ? 1 : 0;
		String sql = "INSERT INTO item (id_item, type, is_custom, fk_icon, title, description) VALUES " +
				"  (?, ?, ?, ?, ?, ?)";
		connectDB.execSQL( sql, new Object[] {
				String.valueOf( data.getIdItem() ), String.valueOf( data.getType() ), is_custom,
				String.valueOf( data.getFkIcon() ), String.valueOf( data.getTitle() ), String.valueOf( data.getDescription() ) } );
	}

	public void updateItem(ItemDTO data) {
		// Only icon, title and description are changed, while type and is_custom keep their stored
		// values. In SQLite, == is plain equality.
		String sql = "UPDATE item SET fk_icon=?, title=?, description=? WHERE id_item==?";
		connectDB.execSQL( sql, new Object[] {
				String.valueOf( data.getFkIcon() ), String.valueOf( data.getTitle() ),
				String.valueOf( data.getDescription() ), String.valueOf( data.getIdItem() ) } );
	}

	public void delItem(ItemDTO sel_item) {
		// Deletes by id only. If no row has that id, nothing is removed.
		connectDB.delete("item", "id_item=?", new String[]{sel_item.getIdItem()} );
	}
	
	
	
	/**
	 * Builds an in-memory template that is not written to the database. id_item is left as "", so
	 * a caller must set an id before passing it to insertNewItem. fk_icon gets a fixed id.
	 */
	public ItemDTO getEmptyItem( Boolean is_custom ){
		ItemDTO result = new ItemDTO();
		result.setIdItem( "" );
		result.setFkIcon( "10000000-0000-0000-0001-f05549f10005" );
		result.setTitle( "" );
		result.setDescription( "" );
		result.setIsCustom( is_custom );
		return result;
	}
}
