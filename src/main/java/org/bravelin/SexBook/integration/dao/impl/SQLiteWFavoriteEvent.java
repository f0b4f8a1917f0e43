package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;
import org.bravelin.SexBook.utils.CollectionUtils;

/**
 * DAO for favorite events: one favorite_event row plus five link tables (partner, activity,
 * position, gadget, practice), each tied to it by fk_favorite_event.
 */
public class SQLiteWFavoriteEvent extends AQueryEngine {
	
	private SQLiteDatabase connectDB;
	private Context context;
	
	public SQLiteWFavoriteEvent(Context context){	
		this.context = context;
		connectDB = OpenDB.openDB(this.context);	
	}
	
	/**
	 * Uses the handle the caller passes in instead of opening one through OpenDB, so these calls
	 * run on the caller's connection.
	 */
	public SQLiteWFavoriteEvent(Context context, SQLiteDatabase sqLiteDatabase){	
		this.context = context;
		connectDB = sqLiteDatabase;		
	}
	
	/**
	 * Restituisce un oggetto FavoriteEvent azzerato
	 * 
	 * @return Oggetto FavoriteEventDTO
	 */
	public FavoriteEventDTO getEmptyFavoriteEvent(){
		
		FavoriteEventDTO vFavoriteEvent = new FavoriteEventDTO();

		// The id is generated here, not by the database, so a DTO from this method already carries
		// the key that insert writes to the main row and to every link row.
		vFavoriteEvent.setIdFavoriteEvent(OpenDB.getUniqueID());
		// A fixed icon id is preset so a new favorite never has fk_icon unset. The title starts as
		// an empty string, not null.
		vFavoriteEvent.setFkIcon("10000000-0000-0000-0001-f05549f10009");
		vFavoriteEvent.setTitleFavoriteEvent("");

		return vFavoriteEvent;
		
	}
		
	/**
	 * Restituisce l'elenco di tutti gli eventi salvati.
	 * 
	 * @return Elenco di eventi presenti su DB
	 */
	public ArrayList<FavoriteEventDTO> getFavoriteEventList(){
		
		ArrayList<FavoriteEventDTO> vList = new ArrayList<FavoriteEventDTO>();

		// The location filter sits in the ON clause of a left join, so favorites without a
		// matching location item are still listed. For them txtLocation, and so genericText, is
		// null.
		Cursor res = connectDB.rawQuery(
			"select " 
			+        "id_favorite_event, "
			+        "favorite_event.fk_icon as fk_icon, "
			+        "title_favorite_event, "
			+        "item.title as txtLocation "
			+ "from favorite_event "
			+ "left join item "
			+      "on type = \"location\" "
			+     "and id_item = fk_location "
			+ "order by "
			+        "title_favorite_event",null);
		
		// do/while reads a row before testing moveToNext, so the count check is what keeps an
		// empty result from being read. An empty table returns an empty list.
		if (res.getCount()>0){
		    res.moveToFirst();
	        try {
	            do {
	        		FavoriteEventDTO vFavoriteEvent = new FavoriteEventDTO();
	        		vFavoriteEvent.setIdFavoriteEvent(res.getString(res.getColumnIndex("id_favorite_event")));
	        		vFavoriteEvent.setFkIcon(res.getString(res.getColumnIndex("fk_icon")));	   
	        		vFavoriteEvent.setTitleFavoriteEvent(res.getString(res.getColumnIndex("title_favorite_event")));
	        		vFavoriteEvent.setGenericText(res.getString(res.getColumnIndex("txtLocation")));
	        		vList.add(vFavoriteEvent);		        		
	            } while (res.moveToNext());
	        } finally {
	            res.close();
	        }				
		}				
		res.close();
		return vList;
	}	
	
	/**
	 * Restituisce l'elenco di tutti gli eventi salvati.
	 * 
	 * @param idFavoriteEvent: ID dell'evento di cui si vogliono estrarre i dettagli.
	 * @return Elenco di eventi presenti su DB per un dato IdFavoriteEvent
	 */
	public ArrayList<FavoriteEventDTO> getFavoriteEventList(String idFavoriteEvent){
		
		ArrayList<FavoriteEventDTO> vList = new ArrayList<FavoriteEventDTO>();
		
        StringBuilder query = new StringBuilder();
		// "1 = 1" lets the optional filter be appended with AND. A null id returns every favorite,
		// each fully loaded.
		query.append("SELECT * FROM favorite_event WHERE 1 = 1");
		String[] queryArgs = null;
				
		if (idFavoriteEvent != null){
			query.append(" AND id_favorite_event = ?");
			queryArgs = new String[] { idFavoriteEvent };
		}		
		Cursor res =  connectDB.rawQuery(query.toString(),queryArgs);
		
		if (res.getCount()>0){
		    res.moveToFirst();
            do {
    		    // un errore su una riga non interrompe la lettura delle altre
    		    try {
	        		FavoriteEventDTO vFavoriteEvent = new FavoriteEventDTO();
	        		vFavoriteEvent.setIdFavoriteEvent(res.getString(res.getColumnIndex("id_favorite_event")));
	        		vFavoriteEvent.setTitleFavoriteEvent(res.getString(res.getColumnIndex("title_favorite_event")));
	        		vFavoriteEvent.setFkIcon(res.getString(res.getColumnIndex("fk_icon")));
	        		// "title" and "title_favorite_event" are separate columns, mapped to separate
	        		// DTO fields.
	        		vFavoriteEvent.setTitle(res.getString(res.getColumnIndex("title")));
	        		vFavoriteEvent.setFkSelectedLocation(res.getString(res.getColumnIndex("fk_location")));
	        		// The flag is stored as an integer. Any value above 0 reads as true.
	        		vFavoriteEvent.setExtraPower(res.getInt(res.getColumnIndex("use_extra_power")) > 0);
	        		vFavoriteEvent.setFkSelectedContraceptive(res.getString(res.getColumnIndex("fk_contraceptive")));
	        		// Each row runs five more queries, one per link table. For example, 10
	        		// favorites cost 1 + 5 × 10 = 51 queries.
	        		vFavoriteEvent.setListFkSelectedPartner(getListFavoritePartners(res.getString(res.getColumnIndex("id_favorite_event"))));
	        		vFavoriteEvent.setListFkSelectedActivities(getListFavoriteActivities(res.getString(res.getColumnIndex("id_favorite_event"))));
	        		vFavoriteEvent.setListFkSelectedPractices(getListFavoritePractices(res.getString(res.getColumnIndex("id_favorite_event"))));		        		
	        		vFavoriteEvent.setListFkSelectedPositions(getListFavoritePositions(res.getString(res.getColumnIndex("id_favorite_event"))));
	        		vFavoriteEvent.setListFkSelectedGadget(getListFavoriteGadget(res.getString(res.getColumnIndex("id_favorite_event"))));		        		
	        		vList.add(vFavoriteEvent);		        		
    	        } catch (IllegalStateException e) {
    	            Log.e("ERRORE SU DB: ", e.toString());
    	        }
            } while (res.moveToNext());
            res.close();
		}				
		res.close();
		return vList;
	}	
	
	/**
	 * Restituisce l'elenco dei partner selezionati per un evento preferito
	 * 
	 * @param idFavoriteEvent: ID dell'evento di cui si vogliono estrarre i dettagli.
	 * @return Elenco degli ID dei partner associati all'evento preferito
	 */
	private ArrayList<String> getListFavoritePartners(String idFavoriteEvent){
		
		ArrayList<String> vList = new ArrayList<String>();
		
		Cursor res = connectDB.rawQuery(
			"select * from r_favorite_event_partner where fk_favorite_event=?",
			new String[]   { idFavoriteEvent }
		);
		
		if (res.getCount()>0){
		    res.moveToFirst();
	        try {
	            do {
	        		// The partner table keys on fk_partner and the practice table on fk_practice,
	        		// while activity, position and gadget use fk_item. These names must match the
	        		// INSERTs in updateNewFavoriteEvent.
	        		vList.add(res.getString(res.getColumnIndex("fk_partner")));		        		
	            } while (res.moveToNext());
	        } finally {
	            res.close();
	        }				
		}
		res.close();
		
		return vList;
		
	}
	
	/**
	 * Restituisce l'elenco delle attività selezionate per un evento preferito
	 * 
	 * @param idFavoriteEvent: ID dell'evento di cui si vogliono estrarre i dettagli.
	 * @return Elenco degli ID delle attività associate all'evento preferito
	 */
	private ArrayList<String> getListFavoriteActivities(String idFavoriteEvent){
		
		ArrayList<String> vList = new ArrayList<String>();
		
		Cursor res = connectDB.rawQuery(
			"select * from r_favorite_event_activity where fk_favorite_event=?",
			new String[]   { idFavoriteEvent }
		);
		
		if (res.getCount()>0){
		    res.moveToFirst();
	        try {
	            do {
	        		vList.add(res.getString(res.getColumnIndex("fk_item")));		        		
	            } while (res.moveToNext());
	        } finally {
	            res.close();
	        }				
		}
		res.close();
		
		return vList;
		
	}
	
	/**
	 * Restituisce l'elenco delle pratiche selezionate per un evento preferito
	 * 
	 * @param idFavoriteEvent: ID dell'evento di cui si vogliono estrarre i dettagli.
	 * @return Elenco degli ID delle pratiche associate all'evento preferito
	 */
	private ArrayList<String> getListFavoritePractices(String idFavoriteEvent){
		
		ArrayList<String> vList = new ArrayList<String>();
		
		Cursor res = connectDB.rawQuery(
			"select * from r_favorite_event_practice where fk_favorite_event=?",
			new String[]   { idFavoriteEvent }
		);
		
		if (res.getCount()>0){
		    res.moveToFirst();
	        try {
	            do {
	        		vList.add(res.getString(res.getColumnIndex("fk_practice")));		        		
	            } while (res.moveToNext());
	        } finally {
	            res.close();
	        }				
		}
		res.close();
		
		return vList;
		
	}
	
	/**
	 * Restituisce l'elenco delle posizioni selezionate per un evento preferito
	 * 
	 * @param idFavoriteEvent: ID dell'evento di cui si vogliono estrarre i dettagli.
	 * @return Elenco degli ID delle posizioni associate all'evento preferito
	 */
	private ArrayList<String> getListFavoritePositions(String idFavoriteEvent){
		
		ArrayList<String> vList = new ArrayList<String>();
		
		Cursor res = connectDB.rawQuery(
			"select * from r_favorite_event_position where fk_favorite_event=?",
			new String[]   { idFavoriteEvent }
		);
		
		if (res.getCount()>0){
		    res.moveToFirst();
	        try {
	            do {
	        		vList.add(res.getString(res.getColumnIndex("fk_item")));		        		
	            } while (res.moveToNext());
	        } finally {
	            res.close();
	        }				
		}
		res.close();
		
		return vList;
		
	}
	
	/**
	 * Restituisce l'elenco dei gadget selezionati per un evento preferito
	 * 
	 * @param idFavoriteEvent: ID dell'evento di cui si vogliono estrarre i dettagli.
	 * @return Elenco degli ID dei gadget associati all'evento preferito
	 */
	private ArrayList<String> getListFavoriteGadget(String idFavoriteEvent){
		
		ArrayList<String> vList = new ArrayList<String>();
		
		Cursor res = connectDB.rawQuery(
			"select * from r_favorite_event_gadget where fk_favorite_event=?",
			new String[]   { idFavoriteEvent }
		);
		
		if (res.getCount()>0){
		    res.moveToFirst();
	        try {
	            do {
	        		vList.add(res.getString(res.getColumnIndex("fk_item")));		        		
	            } while (res.moveToNext());
	        } finally {
	            res.close();
	        }				
		}
		res.close();
		
		return vList;
		
	}
	
	/**
	 * Restituisce il numero totale di eventi preferiti.
	 * 
	 * @return Numero di eventi preferiti salvati su DB
	 */
	public Integer getNumFavoriteEvent(){
		
		// The count is read back by its alias, so "num_favorite_event" must match the column name
		// passed to getNumElement.
		Cursor res = connectDB.rawQuery("select count(id_favorite_event) num_favorite_event from favorite_event",new String[0]);
		return getNumElement(context,res,"num_favorite_event");
		
	}
	
	/**
	 * inserisce un nuovo evento preferito
	 * 
	 * @param favorite_event	Evento preferito come FavoriteEventDTO	
	 */
	public void insertNewFavoriteEvent(FavoriteEventDTO favorite_event){
		// Insert and update share one path. The operation string picks the statement built by
		// initQuery and decides whether old link rows are deleted first.
		updateNewFavoriteEvent(favorite_event,"INSERT");
	}

	/**
	 * Aggiorna un evento preferito
	 * 
	 * @param favorite_event	Evento preferito come FavoriteEventDTO	
	 */
	public void updateFavoriteEvent(FavoriteEventDTO favorite_event){
		updateNewFavoriteEvent(favorite_event,"UPDATE");		
	}
	
	/**
	 * inserisce o aggiorna un evento preferito
	 * 
	 * @param favorite_event	Evento preferito come FavoriteEventDTO	
	 * @param operation Stringa che indica se si tratta di insert o update
	 */
	private void updateNewFavoriteEvent(FavoriteEventDTO favorite_event, final String operation){		
		// The main row is written before any link row. The link rows reference it only through the
		// DTO id.
		initQuery(operation, "favorite_event", "id_favorite_event", favorite_event.getIdFavoriteEvent());
		setStringField("title_favorite_event",favorite_event.getTitleFavoriteEvent());
		setStringField("fk_icon",favorite_event.getFkIcon());
		setStringField("title",favorite_event.getTitle());		
		setStringField("fk_location",favorite_event.getFkSelectedLocation());
		setBooleanField("use_extra_power",favorite_event.getExtraPower());
		setStringField("fk_contraceptive",favorite_event.getFkSelectedContraceptive());
		connectDB.execSQL(getQuery());
		// Per gli array di dati indipendenti fa una cancellazione pulita e un reinserimento
		
		if (operation.equals("UPDATE")){
			connectDB.delete("r_favorite_event_partner", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });
		}
		if (CollectionUtils.isNotEmpty(favorite_event.getListFkSelectedPartner())){
			for (String vPartner : favorite_event.getListFkSelectedPartner()){
				// Each list element becomes one row. The id values are bound as arguments, not
				// concatenated into the SQL.
				String vQuery =  "INSERT INTO r_favorite_event_partner ( fk_favorite_event, fk_partner ) values ( ?, ? )";
				connectDB.execSQL(vQuery, new Object[] { favorite_event.getIdFavoriteEvent(), vPartner });
			}
		}
		
		
		if (operation.equals("UPDATE")){
			connectDB.delete("r_favorite_event_activity", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });
		}
		if (CollectionUtils.isNotEmpty(favorite_event.getListFkSelectedActivities())){
			for (String vActivity : favorite_event.getListFkSelectedActivities()){
				String vQuery =  "INSERT INTO r_favorite_event_activity ( fk_favorite_event, fk_item ) values ( ?, ? )";
				connectDB.execSQL(vQuery, new Object[] { favorite_event.getIdFavoriteEvent(), vActivity });
			}
		}

		if (operation.equals("UPDATE")){
			connectDB.delete("r_favorite_event_position", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });
		}
		if (CollectionUtils.isNotEmpty(favorite_event.getListFkSelectedPositions())){
			for (String vPosition : favorite_event.getListFkSelectedPositions()){
				String vQuery =  "INSERT INTO r_favorite_event_position ( fk_favorite_event, fk_item ) values ( ?, ? )";
				connectDB.execSQL(vQuery, new Object[] { favorite_event.getIdFavoriteEvent(), vPosition });
			}
		}

		if (operation.equals("UPDATE")){
			connectDB.delete("r_favorite_event_gadget", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });
		}
		if (CollectionUtils.isNotEmpty(favorite_event.getListFkSelectedGadget())){
			for (String vGadget : favorite_event.getListFkSelectedGadget()){
				String vQuery =  "INSERT INTO r_favorite_event_gadget ( fk_favorite_event, fk_item ) values ( ?, ? )";
				connectDB.execSQL(vQuery, new Object[] { favorite_event.getIdFavoriteEvent(), vGadget });
			}
		}

		if (operation.equals("UPDATE")){
			connectDB.delete("r_favorite_event_practice", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });
		}
		if (CollectionUtils.isNotEmpty(favorite_event.getListFkSelectedPractices())){
			for (String vPractice : favorite_event.getListFkSelectedPractices()){
				String vQuery =  "INSERT INTO r_favorite_event_practice ( fk_favorite_event, fk_practice ) values ( ?, ? )";
				connectDB.execSQL(vQuery, new Object[] { favorite_event.getIdFavoriteEvent(), vPractice });
			}
		}
		
	}
	
	
	/**
	 * elimina l'evento preferito scelto
	 * 
	 * @param favorite_event	Evento preferito come FavoriteEventDTO	
	 */
	public void delFavoriteEvent(FavoriteEventDTO favorite_event){
				
		// cancella prima le relazioni e poi l'evento preferito
		connectDB.delete("r_favorite_event_activity", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });		
		
		connectDB.delete("r_favorite_event_position", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });
		
		connectDB.delete("r_favorite_event_gadget", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });

		connectDB.delete("r_favorite_event_partner", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });

		connectDB.delete("r_favorite_event_practice", "fk_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });

		// The favorite row goes last, after all five link tables, so no link row is left referring
		// to a removed id. Only the DTO id is read; its other fields are ignored.
		connectDB.delete("favorite_event", "id_favorite_event=?", new String[] { favorite_event.getIdFavoriteEvent() });		

	}		
	
}
