/*
 * Counts rows in several tables of the local SQLite database and gathers the results into one
 * FreeSlotDTO returned by getFreeSlot. Each private count method runs a single aggregate query on
 * the shared connection and passes the cursor to the inherited getNumElement, which reads the
 * named count column. The DTO is created once per instance and refilled on every call.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.bravelin.SexBook.dto.FreeSlotDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;

public class SQLiteWFreeSlot extends AQueryEngine {
	
	private SQLiteDatabase connectDB;
	private Context context;
	/**
	 * getFreeSlot returns this same object each time, so a result held by a caller changes when
	 * getFreeSlot is called again.
	 */
	private FreeSlotDTO freeSlotDTO;
	
	public SQLiteWFreeSlot(Context context){	
		this.context = context;
		connectDB = OpenDB.openDB(this.context);
		freeSlotDTO = new FreeSlotDTO();
	}
	
	/**
	 * Takes an already open database from the caller instead of opening one through OpenDB.openDB.
	 */
	public SQLiteWFreeSlot(Context context, SQLiteDatabase sqLiteDatabase){	
		this.context = context;
		connectDB = sqLiteDatabase;
		freeSlotDTO = new FreeSlotDTO();
	}
	
	/**
	 * Sets each count field in a fixed order with ten separate queries, not wrapped in a
	 * transaction, so counts may come from different moments if the database changes in between.
	 */
	public FreeSlotDTO getFreeSlot(){		
		Integer vNumEvent = numEvent();
		freeSlotDTO.setNumEvent(vNumEvent);
		
		Integer vNumPartner = numPartner();
		freeSlotDTO.setNumPartner(vNumPartner);
		
		Integer vNumPartnerShare = numPartnerShare();
		freeSlotDTO.setNumPartner_share(vNumPartnerShare);
		
		Integer vNumActivity = numActivity();
		freeSlotDTO.setNumActivity(vNumActivity);
		
		Integer vNumFavoriteEvent = numFavoriteEvent();
		freeSlotDTO.setNumEventFavorite(vNumFavoriteEvent);
		
		Integer vNumPosition = numPosition();
		freeSlotDTO.setNumPosition(vNumPosition);
		
		Integer vNumGadget = numGadget();
		freeSlotDTO.setNumGadget(vNumGadget);
		
		Integer vNumLocation = numLocation();
		freeSlotDTO.setNumLocation(vNumLocation);
		
		Integer vNumGoal = numGoal();
		freeSlotDTO.setNumGoal(vNumGoal);
		
		Integer vNumGoalShare = numGoalShare();
		freeSlotDTO.setNumGoal_share(vNumGoalShare);
		
		return freeSlotDTO;
		
	}
	
	private Integer numEvent(){
		Cursor res = connectDB.rawQuery("select count(id_event) num_element from event",new String[0]);
		return getNumElement(context,res,"num_element");
	}
	
	/**
	 * Partners are split by type_partner: "O" counts here and "S" in numPartnerShare, so rows with
	 * any other type fall into neither count.
	 */
	private Integer numPartner(){
		final String query = "select count(id_partner) num_element from partner where type_partner = ?";
		Cursor res = connectDB.rawQuery(query,new String[]{"O"});
		return getNumElement(context,res,"num_element");
	}
	
	private Integer numPartnerShare(){
		final String query = "select count(id_partner) num_element from partner where type_partner = ?";
		Cursor res = connectDB.rawQuery(query,new String[]{"S"});
		return getNumElement(context,res,"num_element");
	}
	
	private Integer numFavoriteEvent(){
		Cursor res = connectDB.rawQuery("select count(id_favorite_event) num_element from favorite_event",new String[0]);
		return getNumElement(context,res,"num_element");
	}
	
	/**
	 * Only rows with is_custom = 1 are counted; items of the same type with any other is_custom
	 * value are left out. In SQLite, == means the same as =.
	 */
	private Integer numActivity(){
		final String query = "select count(id_item) num_element from item where type == 'activity' AND is_custom = 1";
		Cursor res = connectDB.rawQuery(query,new String[0]);
		return getNumElement(context,res,"num_element");
	}
	
	private Integer numPosition(){
		final String query = "select count(id_item) num_element from item where type == 'position' AND is_custom = 1";
		Cursor res = connectDB.rawQuery(query,new String[0]);
		return getNumElement(context,res,"num_element");
	}

	private Integer numGadget(){
		final String query = "select count(id_item) num_element from item where type == 'gadget' AND is_custom = 1";
		Cursor res = connectDB.rawQuery(query,new String[0]);
		return getNumElement(context,res,"num_element");
	}

	private Integer numLocation(){
		final String query = "select count(id_item) num_element from item where type == 'location' AND is_custom = 1";
		Cursor res = connectDB.rawQuery(query,new String[0]);
		return getNumElement(context,res,"num_element");
	}
	
	/**
	 * Goals are split by add_method the same way as partners: "A" here, "S" in numGoalShare.
	 */
	private Integer numGoal(){
		final String query = "select count(id_goal) num_element from goal where add_method = ?";
		Cursor res = connectDB.rawQuery(query,new String[]{"A"});
		return getNumElement(context,res,"num_element");
	}
	
	private Integer numGoalShare(){
		final String query = "select count(id_goal) num_element from goal where add_method = ?";
		Cursor res = connectDB.rawQuery(query,new String[]{"S"});
		return getNumElement(context,res,"num_element");
	}
	
}
