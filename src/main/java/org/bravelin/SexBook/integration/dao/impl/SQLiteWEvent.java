/*
 * Reads and writes events and their link tables in the SQLite database. getListEvent loads event
 * rows and converts stored date and time text through CalendarUtils. It then fills each event's
 * partner, activity, practice, position and gadget id lists with one more query per table.
 * getListMonthEvent builds a per-day summary for a month. Writes go through updateNewEvent, which
 * builds the event-row statement with the inherited initQuery, set...Field and getQuery calls and
 * then rewrites the link tables. delEvent removes link rows before the event row, and two more
 * methods turn an event's partners and location into display text.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;
import org.bravelin.SexBook.integration.dao.dto.DayEventDTO;
import org.bravelin.SexBook.integration.dao.dto.FindEventDTO;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.ClonerUtils;
import org.bravelin.SexBook.utils.CollectionUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.bravelin.SexBook.utils.dto.TimeIntDTO;

public class SQLiteWEvent extends AQueryEngine {

	private SQLiteDatabase connectDB;
	private Context context;

	public SQLiteWEvent (Context context) {
		this.context = context;
		connectDB = OpenDB.openDB(context);
	}

	public SQLiteWEvent (Context context, SQLiteDatabase connectDB) {
		this.context = context;
		this.connectDB = connectDB;
	}



	/**
	 * Starts the list with 32 empty DayEventDTO entries, indexes 0 to 31, so a day number can
	 * serve as an index. The range runs from day 1 to day 31 of the month in dateIntDTO, whatever
	 * the month's real length. The day is set on the object returned by ClonerUtils.deepCopy, not
	 * on dateIntDTO.
	 */
	public ArrayList<DayEventDTO> getListMonthEvent(DateIntDTO dateIntDTO) {
		ArrayList<DayEventDTO> result = new ArrayList<DayEventDTO>();

		for (int i = 0; i <= 31; i++) {
			result.add(new DayEventDTO());
		}
		DateIntDTO dateLimit =  ClonerUtils.deepCopy(dateIntDTO, DateIntDTO.class);
		dateLimit.setDay(1);
		String queryLimitDate = CalendarUtils.getConvertDBDate(dateLimit);
		dateLimit.setDay(31);
		
		// Grouping by date_event gives one row per day, with its event count and the smallest
		// time_init as mymin. Because min() is the only min/max aggregate, SQLite takes the bare
		// columns id_event, title and fk_icon from the row that holds that smallest time.
		String query = "select count(id_event) num_event, id_event, title, date_event, fk_icon, min(time_init) mymin from event\n" +
				"where date_event between "+ queryLimitDate +" and  " + CalendarUtils.getConvertDBDate(dateLimit) + " \n" +
				"group by date_event\n" +
				"order by date_event asc";
		
		Cursor filter = connectDB.rawQuery( "" + query, null);
		if (filter.getCount()>0) {
			filter.moveToFirst();
			do { 
				try {
					DayEventDTO dayEventDTO = new DayEventDTO();
					
					dayEventDTO.setNumEvent(filter.getInt(filter.getColumnIndex("num_event")));
					dayEventDTO.setIdEvent(filter.getString(filter.getColumnIndex("id_event")));
					dayEventDTO.setIdIcon(filter.getString(filter.getColumnIndex("fk_icon")));
					dayEventDTO.setTitle(filter.getString(filter.getColumnIndex("title")));
					dayEventDTO.setDateEvent(filter.getString(filter.getColumnIndex("date_event")));

					// rows come in ascending date order, so each day is inserted at its own index
					result.add(CalendarUtils.getConvertDBDate(dayEventDTO.getDateEvent()).getDay().intValue(), dayEventDTO);

				} catch (IllegalStateException e) {
					Log.e("ERRORE SU DB: ", e.toString());
				}
			} while (filter.moveToNext());
			filter.close();
		}
		filter.close();
		
		return result;
	}

		/**
		 * Filters only on the fields of findEventDTO that are non-null; with both null it returns
		 * every event.
		 */
		public ArrayList<EventDTO> getListEvent (FindEventDTO findEventDTO) {
		ArrayList<EventDTO> result = new ArrayList<EventDTO>();
		ArrayList<String> args = new ArrayList<String>();




		StringBuilder query = new StringBuilder();

		query.append("SELECT");
		query.append(" *,");
		// IFNULL maps a missing time_init to '9999', so ordering by my_null puts untimed events
		// after those whose time compares lower.
		query.append(" IFNULL(time_init,'9999') my_null ");
		query.append(" FROM event");


		// The always-true WHERE 1 = 1 lets each optional filter be appended as " AND ..." without
		// tracking which filter comes first.
		query.append(" WHERE 1 = 1");

		if (findEventDTO.getIdEvent()!= null) {
			query.append(" AND id_event = ?");
			args.add(String.valueOf(findEventDTO.getIdEvent()));
		}

		if (findEventDTO.getEventDate()!= null) {
			query.append(" AND date_event = ?");
			args.add(String.valueOf(findEventDTO.getEventDate()));
			// ORDER BY is appended after the last WHERE clause, so the results are sorted only
			// when filtering by date.
			query.append(" ORDER BY my_null");
		}

		// args grows in the same order as the ? placeholders are appended, which keeps each value
		// bound to its own column.
		Cursor filter = connectDB.rawQuery( query.toString(), args.toArray(new String[0]));
		if (filter.getCount()>0) {
			filter.moveToFirst();
			do {
				try {
					EventDTO event = new EventDTO();

					event.setIdEvent(filter.getString(filter.getColumnIndex("id_event")));
					event.setFkIcon(filter.getString(filter.getColumnIndex("fk_icon")));
					event.setTitle(filter.getString(filter.getColumnIndex("title")));

					event.setDateEvent(getValidDate(filter.getString(filter.getColumnIndex("date_event"))));
					event.setStartTime(getValidTime(filter.getString(filter.getColumnIndex("time_init"))));
					event.setEndTime(getValidTime(filter.getString(filter.getColumnIndex("time_end"))));

					event.setSatisfaction(filter.getFloat(filter.getColumnIndex("satisfaction")));
					event.setFkSelectedLocation(filter.getString(filter.getColumnIndex("fk_location")));
					// use_extra_power is stored as an integer, and any value above zero reads as
					// true.
					event.setExtraPower(filter.getInt(filter.getColumnIndex("use_extra_power")) > 0);
					event.setFkSelectedContraceptive(filter.getString(filter.getColumnIndex("fk_contraceptive")));
					event.setNote(filter.getString(filter.getColumnIndex("note")));

					// Each of these five calls runs its own query, so loading 10 events costs 50
					// extra queries.
					event.setListFkSelectedPartner(getListPartners(event.getIdEvent()));
					event.setListFkSelectedActivities(getListActivities(event.getIdEvent()));
					event.setListFkSelectedPractices(getListPractices(event.getIdEvent()));
					event.setListFkSelectedPositions(getListPositions(event.getIdEvent()));
					event.setListFkSelectedGadget(getListGadget(event.getIdEvent()));

					result.add(event);
				} catch (IllegalStateException e) {
					Log.e("ERRORE SU DB: ", e.toString());
				}
			} while (filter.moveToNext());
			filter.close();
		}
		filter.close();

		return result;
	}


		/**
		 * Collects fk_item from r_event_activity for one event, and the finally closes the cursor
		 * even if a read fails. The four helpers below follow the same pattern with their own
		 * table and column: fk_partner and fk_practice, and fk_item for positions and gadgets.
		 */
		private ArrayList<String> getListActivities(String fkEvent) {
		ArrayList<String> list = new ArrayList<String>();
		
		Cursor filter = connectDB.rawQuery( "select * from r_event_activity where fk_event=?"
				, new String[] {fkEvent});
		
		if (filter.getCount()>0) {
			filter.moveToFirst();
			try {
				do {
					list.add(filter.getString(filter.getColumnIndex("fk_item")));
				} while (filter.moveToNext());
			} finally { filter.close(); }
		}
		filter.close();
		return list;
	}

		private ArrayList<String> getListPartners(String fkEvent) {
		ArrayList<String> list = new ArrayList<String>();

		Cursor filter = connectDB.rawQuery( "select * from r_event_partner where fk_event=?"
				, new String[] {fkEvent});

		if (filter.getCount()>0) {
			filter.moveToFirst();
			try {
				do {
					list.add(filter.getString(filter.getColumnIndex("fk_partner")));
				} while (filter.moveToNext());
			} finally { filter.close(); }
		}
		filter.close();
		return list;
	}

		private ArrayList<String> getListPractices(String fkEvent) {
		ArrayList<String> list = new ArrayList<String>();
		
		Cursor filter = connectDB.rawQuery( "select * from r_event_practice where fk_event=?"
				, new String[] {fkEvent});
		
		if (filter.getCount()>0) {
			filter.moveToFirst();
			try {
				do {
					list.add(filter.getString(filter.getColumnIndex("fk_practice")));
				} while (filter.moveToNext());
			} finally { filter.close(); }
		}
		filter.close();
		return list;
	}

		private ArrayList<String> getListPositions(String fkEvent) {
		ArrayList<String> list = new ArrayList<String>();
		
		Cursor filter = connectDB.rawQuery( "select * from r_event_position where fk_event=?"
				, new String[] {fkEvent});
		
		if (filter.getCount()>0) {
			filter.moveToFirst();
			try {
				do {
					list.add(filter.getString(filter.getColumnIndex("fk_item")));
				} while (filter.moveToNext());
			} finally { filter.close(); }
		}
		filter.close();
		return list;
	}

		private ArrayList<String> getListGadget(String fkEvent) {
		ArrayList<String> list = new ArrayList<String>();
		
		Cursor filter = connectDB.rawQuery( "select * from r_event_gadget where fk_event=?"
				, new String[] {fkEvent});
		
		if (filter.getCount()>0) {
			filter.moveToFirst();
			try {
				do {
					list.add(filter.getString(filter.getColumnIndex("fk_item")));
				} while (filter.moveToNext());
			} finally { filter.close(); }
		}
		filter.close();
		return list;
	}

    /**
     * Null or blank text gives null, so a missing value stays null in the DTO; any other text is
     * parsed by CalendarUtils. getValidTime does the same for times.
     */
    private DateIntDTO getValidDate(String date) {
        if (StringUtils.isNotBlank(date)) {
            return CalendarUtils.getConvertDBDate(date);
        }else {
            return null;
        }
    }




    private TimeIntDTO getValidTime(String time) {
        if (StringUtils.isNotBlank(time)) {
            return CalendarUtils.getConvertDBTime(time);
        }else {
            return null;
        }
    }
	
	/**
	 * The inherited getNumElement receives the cursor and the name of the column to read the count
	 * from.
	 */
	public Integer getNumEvent() {
		Cursor filter = connectDB.rawQuery("select count(id_event) num_event from event", new String[]{});
		return getNumElement(context, filter, "num_event");
	}
	
	public void insertNewEvent(EventDTO dto) {
		updateNewEvent(dto, "INSERT");
	}
	
	public void updateEvent(EventDTO dto) {
		updateNewEvent(dto, "UPDATE");
	}
	
	/**
	 * type must be "INSERT" or "UPDATE". It picks the statement that initQuery builds, and on
	 * UPDATE each link table is first cleared for this id, so afterwards the link rows match the
	 * DTO's lists. A null or empty list then leaves that table with no rows for the event. On
	 * INSERT nothing is deleted, so any link rows already stored under the id would stay.
	 */
	private void updateNewEvent(EventDTO dto, String type) {
		initQuery(type, "event", "id_event", dto.getIdEvent());

		setDateField("date_event", dto.getDateEvent());
		setStringField("fk_icon", dto.getFkIcon());
		setStringField("title", dto.getTitle());
		setTimeField("time_init", dto.getStartTime());
		setTimeField("time_end", dto.getEndTime());
		setFloatField("satisfaction", dto.getSatisfaction());
		setStringField("fk_location", dto.getFkSelectedLocation());
		setBooleanField("use_extra_power", dto.getExtraPower());
		setStringField("fk_contraceptive", dto.getFkSelectedContraceptive());
		setStringField("note", dto.getNote());
		// The event row is written before any link row, each by its own statement.
		connectDB.execSQL(getQuery());

		// delete relate record
		if (type.equals("UPDATE")) {
			connectDB.delete("r_event_partner", "fk_event=?", new String[] { dto.getIdEvent() });
		}

		if (CollectionUtils.isNotEmpty(dto.getListFkSelectedPartner())) {
			Iterator<String> itr = dto.getListFkSelectedPartner().iterator();
			while (itr.hasNext()) {
				connectDB.execSQL("INSERT INTO r_event_partner ( fk_event, fk_partner ) values ( ?, ? )"
						, new Object[] { dto.getIdEvent(), itr.next() });
			}
		}

		// delete relate record
		if (type.equals("UPDATE")) {
			connectDB.delete("r_event_activity", "fk_event=?", new String[] { dto.getIdEvent() });
		}

		if (CollectionUtils.isNotEmpty(dto.getListFkSelectedActivities())) {
			Iterator<String> itr = dto.getListFkSelectedActivities().iterator();
			while (itr.hasNext()) {
				connectDB.execSQL("INSERT INTO r_event_activity ( fk_event, fk_item ) values ( ?, ? )"
						, new Object[] { dto.getIdEvent(), itr.next() });
			}
		}

		// delete relate record
		if (type.equals("UPDATE")) {
			connectDB.delete("r_event_position", "fk_event=?", new String[] { dto.getIdEvent() });
		}

		if (CollectionUtils.isNotEmpty(dto.getListFkSelectedPositions())) {
			Iterator<String> itr = dto.getListFkSelectedPositions().iterator();
			while (itr.hasNext()) {
				connectDB.execSQL("INSERT INTO r_event_position ( fk_event, fk_item ) values ( ?, ? )"
						, new Object[] { dto.getIdEvent(), itr.next() });
			}
		}

		// delete relate record
		if (type.equals("UPDATE")) {
			connectDB.delete("r_event_gadget", "fk_event=?", new String[] { dto.getIdEvent() });
		}

		if (CollectionUtils.isNotEmpty(dto.getListFkSelectedGadget())) {
			Iterator<String> itr = dto.getListFkSelectedGadget().iterator();
			while (itr.hasNext()) {
				connectDB.execSQL("INSERT INTO r_event_gadget ( fk_event, fk_item ) values ( ?, ? )"
						, new Object[] { dto.getIdEvent(), itr.next() });
			}
		}


		// delete relate record
		if (type.equals("UPDATE")) {
			connectDB.delete("r_event_practice", "fk_event=?", new String[] { dto.getIdEvent() });
		}
		if (CollectionUtils.isNotEmpty(dto.getListFkSelectedPractices())) {
			Iterator<String> itr = dto.getListFkSelectedPractices().iterator();
			while (itr.hasNext()) {
				connectDB.execSQL("INSERT INTO r_event_practice ( fk_event, fk_practice ) values ( ?, ? )"
						, new Object[] { dto.getIdEvent(), itr.next() });
			}
		}

	}
	
	/**
	 * Link rows go before the event row for the same id. Each delete removes zero or more rows, so
	 * an unknown id changes nothing.
	 */
	public void delEvent(EventDTO dto) {
		connectDB.delete("r_event_activity", "fk_event=?", new String[]{dto.getIdEvent()});
		connectDB.delete("r_event_position", "fk_event=?", new String[]{dto.getIdEvent()});
		connectDB.delete("r_event_gadget", "fk_event=?", new String[]{dto.getIdEvent()});
		connectDB.delete("r_event_partner", "fk_event=?", new String[]{dto.getIdEvent()});
		connectDB.delete("r_event_practice", "fk_event=?", new String[]{dto.getIdEvent()});
		connectDB.delete("event", "id_event=?", new String[]{dto.getIdEvent()});
	}

	/**
	 * Gives a new event a fresh id from OpenDB.getUniqueID, a fixed default icon id, an empty
	 * title and note, and zero satisfaction. Date, times and lists stay unset, and nothing is
	 * stored until insertNewEvent.
	 */
	public EventDTO getEmptyEvent() {
		EventDTO myEvent = new EventDTO();

		myEvent.setIdEvent(OpenDB.getUniqueID());
		myEvent.setFkIcon("10000000-0000-0000-0001-f05549f10009");
		myEvent.setTitle("");
		myEvent.setNote("");
		myEvent.setSatisfaction(0f);

		return myEvent;
	}


	/**
	 * Joins partner names, sorted by name, into one string. Each name is prefixed with ", " and
	 * substring(2) drops the first prefix. For example, names Ann and Bob build ", Ann, Bob",
	 * which returns "Ann, Bob"; with no partners the result is "".
	 */
	public String getPartner(EventDTO event) {
		StringBuilder partners = new StringBuilder();

		Cursor filter = connectDB.rawQuery("select name from r_event_partner  left join partner on id_partner = fk_partner where fk_event = ? order by name"
				, new String[] {event.getIdEvent()});

		if (filter.getCount()>0) {
			filter.moveToFirst();
			try {
				do {
					partners.append(", " + filter.getString(filter.getColumnIndex("name")));

				} while (filter.moveToNext());
			} finally { filter.close(); }
		}

		if ( StringUtils.isNotBlank(partners)) {
			return partners.substring(2);
		}else {
			return "";
		}
	}

	/**
	 * Returns the title of the location item that fk_location points to for this event, or "" when
	 * no row comes back. Only the first row is read.
	 */
	public String getLocation(EventDTO event) {
		String result = "";

		Cursor filter = connectDB.rawQuery("select item.title as title from event left join item where id_item = fk_location and type = 'location' and id_event = ?"
				, new String[] {event.getIdEvent()});

		if (filter.getCount()>0) {
			filter.moveToFirst();
			try {
				result = filter.getString(filter.getColumnIndex("title"));
			} finally { filter.close(); }
		}

		return result;
	}


}
