/*
 * Builds code/description lists and comma-joined title strings for display, reading either a
 * caller-named lookup table or the item and sex_practices tables. The generic methods take a table
 * name and a key column name and format them into the SQL text, while the looked-up values are
 * bound as ? arguments. Each pair of ...NullDesc and ...Desc methods shares one private builder.
 * Its flag prepends a marker entry whose code is __QUERY_ENGINE_FIELD_NULL__ and whose text is the
 * localized empty_item string, which is why the Context is kept. The join methods build one
 * placeholder per id and concatenate the matched titles with ", ".
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.AQueryEngine;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;

public class SQLiteWList extends AQueryEngine {
	
	private Context context;
	private SQLiteDatabase connectDB;
	
	public SQLiteWList ( Context context){
		this.context = context;
		connectDB = OpenDB.openDB( context);
	}
	
	public SQLiteWList ( Context context, SQLiteDatabase connectDB ){
		this.context = context;
		this.connectDB = connectDB;
	}
	
	
	
	/**
	 * Returns the title of the first row whose field_name column equals code, or null when none
	 * matches. The named table must have a title column.
	 */
	public String getGenericDescById (String table_name, String field_name, String code ){
		String result = null;
		
		// Table and column names cannot be bound as ? parameters, so they are formatted into the
		// SQL. Only the value is bound.
		String sql = String.format("select title from %s where %s=?", table_name, field_name);
		Cursor cursor = connectDB.rawQuery(sql, new String[] { String.valueOf(code) });
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				result = cursor.getString( cursor.getColumnIndex("title") );
			} finally{
				cursor.close();
			}
		}
		
		return result;
	}
	
	
	public ArrayList<CodeDescriptionDTO> getGenericListNullDesc( String table_name, String field_name ){
		return getInternalGenericListDesc( table_name, field_name, true );
	}
	
	public ArrayList<CodeDescriptionDTO> getGenericListDesc( String table_name, String field_name ){
		return getInternalGenericListDesc( table_name, field_name, false );
	}
	
	/**
	 * With null_desc true, the marker entry sits at index 0, so 3 table rows give a list of 4
	 * entries. With false, the list holds just the 3 rows.
	 */
	private ArrayList<CodeDescriptionDTO> getInternalGenericListDesc( String table_name, String field_name, Boolean null_desc ){
		ArrayList<CodeDescriptionDTO> result = new ArrayList<CodeDescriptionDTO>();
		CodeDescriptionDTO item;
		
		if( null_desc ){
			item = new CodeDescriptionDTO();
			item.setCode( "__QUERY_ENGINE_FIELD_NULL__" );
			item.setDescription( context.getString(R.string.empty_item) );
			result.add(item);
		}
		
		// No filter is applied: every row of the table is listed, ordered by title.
		String sql = String.format( "select %s, title from %s order by title", field_name, table_name );
		Cursor cursor = connectDB.rawQuery(sql, null);
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					item = new CodeDescriptionDTO(); 
					item.setCode( cursor.getString( cursor.getColumnIndex(field_name) ) );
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
	 * A new DTO is built on each row, so the last match wins. If nothing matches, the blank DTO
	 * created above is returned.
	 */
	public CodeDescriptionDTO getGenericDesc( String table_name, String field_name, String sel_id ){
		CodeDescriptionDTO item = new CodeDescriptionDTO();
		
		String sql = String.format( "select %s, title from %s where %s=? order by title", field_name, table_name, field_name );
		Cursor cursor = connectDB.rawQuery(sql, new String[] { String.valueOf(sel_id) });
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					item = new CodeDescriptionDTO(); 
					item.setCode( cursor.getString( cursor.getColumnIndex(field_name) ) );
					item.setDescription( cursor.getString( cursor.getColumnIndex("title") ) );
				}while( cursor.moveToNext() );
				
			} finally{
				cursor.close();
			}
		}
		
		return item;
	}

	public ArrayList<CodeDescriptionDTO> getItemListNullDesc( String type ){
		return getInternalItemListDesc( type, true );
	}
	
	public ArrayList<CodeDescriptionDTO> getItemListDesc( String type ){
		return getInternalItemListDesc( type, false );
	}
	
	/**
	 * Works like getInternalGenericListDesc but is fixed to the item table and filtered by type.
	 * It orders by title only, unlike SQLiteWItem, which sorts by is_custom first.
	 */
	private ArrayList<CodeDescriptionDTO> getInternalItemListDesc( String type, Boolean null_desc ){
		ArrayList<CodeDescriptionDTO> result = new ArrayList<CodeDescriptionDTO>();
		CodeDescriptionDTO item;
		
		if( null_desc ){
			item = new CodeDescriptionDTO();
			item.setCode( "__QUERY_ENGINE_FIELD_NULL__" );
			item.setDescription( context.getString(R.string.empty_item) );
			result.add(item);
		}
		
		String sql = "select id_item, title from item where type = ? order by title";
		Cursor cursor = connectDB.rawQuery(sql, new String[] { String.valueOf(type) });
		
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
	 * Metodo che ritorna una stringa come join delle descrizioni degli item indicati
	 * @param ids array id item
	 * @return
	 */
	public String getItemJoinDesc( ArrayList<String> ids ){
		ArrayList<String> tmp = new ArrayList<String>();
		
		// Collections.nCopies supplies one "?" per id, so 3 ids give "in ( ?, ?, ? )".
		String sql = "select title from item where id_item in ( " + TextUtils.join(", ", Collections.nCopies(ids.size(), "?")) + " )";
		String[] args = new String[ids.size()];
		// Each argument sits at the same position as its id, so placeholder i binds ids.get(i).
		for( int i = 0; i < args.length; i++ ){
			args[i] = String.valueOf( ids.get(i) );
		}
		
		Cursor cursor = connectDB.rawQuery(sql, args);
		
		// Titles come back in the order SQLite returns them, not in the order of ids. Ids with no
		// row are skipped, and a repeated id still contributes its title once because IN matches
		// each row only once.
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					tmp.add( cursor.getString( cursor.getColumnIndex("title") ) );
				}while( cursor.moveToNext() );
				
			} finally{
				cursor.close();
			}
		}
		
		// When nothing matched, joining the empty list gives an empty string.
		return TextUtils.join(", ",tmp);
	}
	
	/**
	 * Does the same as getItemJoinDesc, but looks up titles in sex_practices keyed by id_practice.
	 */
	public String getPracticesJoinDesc( ArrayList<String> ids ){
		ArrayList<String> tmp = new ArrayList<String>();
		
		String sql = "select title from sex_practices where id_practice in ( " + TextUtils.join(", ", Collections.nCopies(ids.size(), "?")) + " )";
		String[] args = new String[ids.size()];
		for( int i = 0; i < args.length; i++ ){
			args[i] = String.valueOf( ids.get(i) );
		}
		
		Cursor cursor = connectDB.rawQuery(sql, args);
		
		if( cursor.getCount()>0 ) {
			cursor.moveToFirst();
	        
			try{
				do{
					tmp.add( cursor.getString( cursor.getColumnIndex("title") ) );
				}while( cursor.moveToNext() );
				
			} finally{
				cursor.close();
			}
		}
		
		return TextUtils.join(", ",tmp);
	}
}
