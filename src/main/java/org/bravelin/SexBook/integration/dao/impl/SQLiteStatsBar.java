/*
 * Counts the events shared with one partner over a date range and turns the counts into labelled
 * ChartEntryDTO bar entries, either one per month or one per day. Dates are yyyyMMdd strings: the
 * methods split the start and end dates with substring, pass them unchanged to BETWEEN, and cut
 * year, month and day back out of event.date_event with SUBSTR. For each query row, and once more
 * with the end date after the last row, the inherited setEmptyMonth or setEmptyDay helper is
 * called with that date and the range start. Labels come from the month names loaded in the
 * constructor.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.AQueryStartsEngine;
import org.bravelin.SexBook.integration.dao.dto.ChartEntryDTO;

public class SQLiteStatsBar extends AQueryStartsEngine {

	
	private SQLiteDatabase connectDB;
	private Context context;
	/**
	 * Month names from the month array resource, indexed with the month number parsed from the
	 * data.
	 */
	private String[] listMonth;
	
	public SQLiteStatsBar(Context context){
		super();
		this.context = context;
		// This constructor opens its own connection through OpenDB; the other one reuses the
		// connection it is given.
		this.connectDB = OpenDB.openDB(this.context);
		this.listMonth = this.context.getResources().getStringArray(R.array.month);
	}
	
	public SQLiteStatsBar(Context context, SQLiteDatabase connectDB){		
		super();
		this.context = context;
		this.connectDB = connectDB;
		this.listMonth = this.context.getResources().getStringArray(R.array.month);
	}
	
	
	/**
	 * Metodo che conta gli eventi per mese con un certo partner in un intervallo di date
	 * @param startDate
	 * @param endDate
	 * @param partnerID
	 * @return
	 */
	public ArrayList<ChartEntryDTO> getEventMonthByPartnerID(
			String startDate, 
			String endDate, 
			String partnerID){
		ArrayList<ChartEntryDTO> result = new ArrayList<ChartEntryDTO>();
		
		Integer currentYear=0;
		Integer currentMont=0;
		
		// startDate "20140305" gives currentYear 2014 and currentMont 2, one less than the month
		// written in the string.
		currentYear = Integer.parseInt(startDate.substring(0, 4));
		currentMont = Integer.parseInt(startDate.substring(4, 6)) -1 ;
		this.initList(this.listMonth, currentYear);
		
		/**
		 * Intervallo di date
		 */
		String sqlQuery = "SELECT COUNT(event.date_event) AS num" +
				", SUBSTR(event.date_event, 5, 2) AS mm" +
				", SUBSTR(event.date_event, 0, 5) AS yyyy" +
				" FROM event " +
				"INNER JOIN r_event_partner ON r_event_partner.fk_event = event.id_event " +
				"INNER JOIN partner ON partner.id_partner = r_event_partner.fk_partner " +
				"WHERE event.date_event between ? AND ? AND partner.id_partner = ? " +
				"GROUP BY substr(event.date_event, 0, 7) ORDER BY yyyy, mm;";		
		// BETWEEN compares strings, which follows date order only because dates are zero-padded
		// yyyyMMdd. Grouping on the first six characters gives one row per year and month, oldest
		// first.
		Cursor cu = connectDB.rawQuery(sqlQuery, new String[] { startDate, endDate, partnerID });
		// With no matching events the loop is skipped, and only the final setEmptyMonth call
		// shapes the result.
		if(cu.getCount() > 0){
			cu.moveToFirst();
			do {
				try{
					String mM = cu.getString(cu.getColumnIndex("mm"));
					String yY = cu.getString(cu.getColumnIndex("yyyy"));

					
					
					// parseInt throws NumberFormatException, which the IllegalStateException catch
					// does not handle, so a malformed date_event ends the whole method.
					Integer tM = Integer.parseInt(mM);
					Integer tY = Integer.parseInt(yY);
					
					// currentMont and currentYear are never changed in this loop, so every row is
					// passed the same range start.
					this.setEmptyMonth(result, tM, tY, currentMont, currentYear);
					ChartEntryDTO tempChartEntry = new ChartEntryDTO();
					tempChartEntry.setValue(cu.getFloat(cu.getColumnIndex("num")));
					// The label is the month name at the row's month number followed by the year
					// string, e.g. "<name> 2014".
					tempChartEntry.setLabel(this.listMonth[tM] + " " + yY);
					result.add(tempChartEntry);
					
				}catch(IllegalStateException e){
					Log.e("ERRORE SU DB: ", e.toString());
				}
			} while (cu.moveToNext());
			cu.close();
		}
		cu.close();
		// The end date is cut the same way and passed with its month unadjusted, together with the
		// unchanged start month and year.
		this.setEmptyMonth(result, Integer.parseInt(endDate.substring(4, 6)), Integer.parseInt(endDate.substring(0, 4)), currentMont, currentYear);
		return result;
	}//END  METHOD getEventMonthByPartnerID
	
	
	/**
	 * Metodo che restituisce il numero di eventi per giorno con un certo partner in un intervallo di date
	 * @param startDate
	 * @param endDate
	 * @param partnerID
	 * @return
	 */
	public ArrayList<ChartEntryDTO> getEventDay(
			String startDate, 
			String endDate, 
			String partnerID){
		
	
		ArrayList<ChartEntryDTO> result = new ArrayList<ChartEntryDTO>();
		// startDate "20140305" gives day 5, month 3 and year 2014; the day is then lowered to 4,
		// while the month stays as written.
		Integer currentDay = Integer.parseInt(startDate.substring(6));
		Integer currentMont = Integer.parseInt(startDate.substring(4,6));
		Integer currentYear = Integer.parseInt(startDate.substring(0,4));
		
		currentDay -= 1;
		
		int lastDay=0, lastMonth=0, lastyear=0, someDay;

		this.initList(this.listMonth, currentYear);
		
			/**
			 * Intervallo di date
			 */
			String sqlQuery = "SELECT COUNT(event.date_event) AS num" +
					", substr(event.date_event, 7, 2) as dd" +
					", SUBSTR(event.date_event, 5, 2) AS mm" +
					", SUBSTR(event.date_event, 0, 5) AS yyyy" +
					" FROM event " +
					"INNER JOIN r_event_partner ON r_event_partner.fk_event = event.id_event " +
					"INNER JOIN partner ON partner.id_partner = r_event_partner.fk_partner " +
					"WHERE event.date_event between ? AND ? AND partner.id_partner = ? " +					
					"GROUP BY event.date_event ORDER BY yyyy, mm, dd;";		
		
			// Grouping on the whole date_event gives one row per distinct date in the range,
			// ordered by year, month and day.
			Cursor cu = connectDB.rawQuery(sqlQuery, new String[] { startDate, endDate, partnerID });
			if(cu.getCount()>0){
				cu.moveToFirst();
				do{
					try{
						String dd = cu.getString(cu.getColumnIndex("dd"));
						String mm = cu.getString(cu.getColumnIndex("mm"));
						String yyyy = cu.getString(cu.getColumnIndex("yyyy"));
						
						lastDay = Integer.parseInt(dd);
						lastMonth = Integer.parseInt(mm);
						lastyear = Integer.parseInt(yyyy);
						
						this.setEmptyDay(result, 
										 lastDay, 
										 lastMonth, 
										 lastyear, 
										 currentDay, 
										 currentMont, 
										 currentYear);
						 
							ChartEntryDTO tempChartEntry = new ChartEntryDTO();
							tempChartEntry.setValue(cu.getFloat(cu.getColumnIndex("num")));
							// dd keeps its leading zero here, so a row for "20140305" is labelled
							// "05 <name> 2014".
							tempChartEntry.setLabel(dd + " " + listMonth[lastMonth] + " " + yyyy);
							result.add(tempChartEntry);
					
					}catch(IllegalStateException e){
						Log.e("ERRORE SU DB: ", e.toString());
					}
				}while (cu.moveToNext());
				cu.close();
			}
			cu.close();
			
			// The end date's day, month and year are passed as they are, with the unchanged start
			// values.
			someDay = Integer.parseInt(endDate.substring(6));
			lastMonth = Integer.parseInt(endDate.substring(4, 6));
			lastyear = Integer.parseInt(endDate.substring(0, 4));
			
			this.setEmptyDay(result,someDay,  lastMonth, lastyear, currentDay, currentMont, currentYear);			
		return result;
		
	}//END METHOD getEventDay
	

}
