package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

/**
 * DAO for the goal table. Either it opens its own connection through OpenDB or it reuses one that
 * is already open. Inserts and updates use the statement builder inherited from AQueryEngine.
 */
public class SQLiteWGoal extends AQueryEngine {

	private SQLiteDatabase connectDB;
	private Context mContext;
	
	/**
	 * Costruttore che prende il context
	 * 
	 * @param context
	 *            context dell'applicazione
	 */
	public SQLiteWGoal(Context context) {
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
	public SQLiteWGoal(Context context, SQLiteDatabase connectDB) {
		this.mContext = context;
		this.connectDB = connectDB;
	}

	/**
	 * Restituisce la lista di goal con i soli campi principali.
	 * 
	 * @return la lista di obiettivi
	 */
	public ArrayList<GoalDTO> getGoalList() {
		// Goals with the latest end date come first, then higher scores, then title as a
		// tie-break. Only the summary columns are read, so the other GoalDTO fields keep their
		// defaults.
		String strQuery = "select id_goal, title, from_date, to_date, score, type_share from goal order by to_date DESC, score DESC, title";

		Cursor c = connectDB.rawQuery(strQuery, null);

		ArrayList<GoalDTO> list = new ArrayList<GoalDTO>();
		// When there are no rows, an empty list is returned, not null.
		if (c.getCount() > 0) {
			c.moveToFirst();
			try {
				do {
					GoalDTO row = new GoalDTO();
					row.setIdGoal(c.getString(c.getColumnIndex("id_goal")));
					row.setTitle(c.getString(c.getColumnIndex("title")));
					row.setFrom(getValidDate(c.getString(c.getColumnIndex("from_date"))));
					row.setTo(getValidDate(c.getString(c.getColumnIndex("to_date"))));
					row.setScore(c.getInt(c.getColumnIndex("score")));
					row.setTypeShare(c.getString(c.getColumnIndex("type_share")));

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
	 * Restituisce la lista di obiettivi ricercati
	 * 
	 * @param idGoal
	 *            se passato, restituisce solo l'obiettivo con questo id
	 * @return la lista di obiettivi
	 */
	public ArrayList<GoalDTO> getGoalList(String idGoal) {
		String ls_strquery = "";

		// "1 = 1" lets the optional id filter be appended with AND. A null idGoal returns every
		// goal with all columns.
		ls_strquery = "SELECT * FROM goal WHERE 1 = 1";
		if (idGoal != null) {
			ls_strquery += " AND id_goal = ?";
		}

		// The bound arguments must match the placeholders: one argument when an id is given, none
		// otherwise.
		Cursor c = connectDB.rawQuery(ls_strquery, idGoal != null ? new String[] { idGoal } : null);

		ArrayList<GoalDTO> o_list = new ArrayList<GoalDTO>();

		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				try {
					GoalDTO row = new GoalDTO();
					row.setIdGoal(c.getString(c.getColumnIndex("id_goal")));
					row.setTitle(c.getString(c.getColumnIndex("title")));
					row.setAddMethod(c.getString(c.getColumnIndex("add_method")));
					row.setFrom(getValidDate(c.getString(c.getColumnIndex("from_date"))));
					row.setTo(getValidDate(c.getString(c.getColumnIndex("to_date"))));
					row.setNumEvent(c.getInt(c.getColumnIndex("num_event")));
					row.setFkPartner(c.getString(c.getColumnIndex("fk_partner")));
					row.setTypeItem(c.getInt(c.getColumnIndex("type_item")));
					row.setFkTypeItem(c.getString(c.getColumnIndex("fk_type_item")));
					row.setScore(c.getInt(c.getColumnIndex("score")));
					row.setNickname(c.getString(c.getColumnIndex("nickname")));
					row.setTypeShare(c.getString(c.getColumnIndex("type_share")));

					o_list.add(row);
				} catch (IllegalStateException err) {
					Log.e("ERRORE SU DB: ", err.toString());
				}
			} while (c.moveToNext());
			c.close();

		}
		c.close();
		return o_list;
	}

	/**
	 * Restituisce il numero di obiettivi con add_method "A".
	 * 
	 * @return il numero di obiettivi
	 */
	public Integer getNumGoal() {
		// Only rows with add_method "A" are counted. getNumElement reads the value through the
		// alias num_goal, so the alias and the name passed must stay equal.
		String strQuery = "select count(id_goal) num_goal from goal where add_method = ?";
		String[] values = { "A" };

		Cursor c = connectDB.rawQuery(strQuery, values);

		return getNumElement(this.mContext, c, "num_goal");
	}

	/**
	 * Restituisce il numero totale di obiettivi condivisi.
	 * 
	 * @return il numero di obiettivi
	 */
	public Integer getNumSharedGoal() {
		String strQuery = "select count(id_goal) num_goal from goal where add_method = ?";
		String[] values = { "S" };

		Cursor c = connectDB.rawQuery(strQuery, values);

		return getNumElement(this.mContext, c, "num_goal");
	}

	/**
	 * Restituisce la lista di obiettivi condivisi per la data fornita
	 * @param date formato SENZA trattini
	 */
	public ArrayList<CodeDescriptionDTO> getNotifySharedGoal(String date) {
		ArrayList<CodeDescriptionDTO> list = new ArrayList<CodeDescriptionDTO>();
		
		String[] params = { date };
		// The date is compared numerically with the stored dates cast to INT. It must therefore be
		// digits only, in the form produced by getConvertDate2Unformatted. The "!= ''" test also
		// excludes NULL type_share, because a comparison with NULL is never true.
		Cursor c = connectDB.rawQuery("select id_goal, title \n" +
				" from goal where type_share != '' AND ? \n" +
				" BETWEEN CAST(from_date AS INT) AND CAST(to_date AS INT)"
				, params);
		if (c.getCount() > 0) {
			c.moveToFirst();
			try {
				do {
					CodeDescriptionDTO row = new CodeDescriptionDTO();
					row.setCode(c.getString(c.getColumnIndex("id_goal")));
					row.setDescription(c.getString(c.getColumnIndex("title")));

					list.add(row);
				} while (c.moveToNext());
			} finally {
				c.close();
			}
		} else {
			// Unlike getAllSharedGoals, no match gives null rather than an empty list, so callers
			// must check for null.
			list = null;
			c.close();
		}
		return list;		
	}

	/**
	 * Restituisce l'obiettivo di maggior punteggio per la data fornita
	 * @param date formato SENZA trattini
	 */
	public CodeDescriptionDTO getNotifyLocalGoal(String date) {
		CodeDescriptionDTO row = new CodeDescriptionDTO();
		
		String[] params = { date };
		// Only local goals (type_share NULL) with a positive score qualify. LIMIT 1 keeps the
		// single highest score, so the loop runs once. The title goes into code and the score, as
		// text, goes into description.
		Cursor c = connectDB.rawQuery("select title, score \n" +
				" from goal where type_share is null AND ? \n" +
				" BETWEEN CAST(from_date AS INT) AND CAST(to_date AS INT) \n" +
				" AND score > 0 order by score DESC LIMIT 1"
				, params);
		if (c.getCount() > 0) {
			c.moveToFirst();
			try {
				do {
					row.setCode(c.getString(c.getColumnIndex("title")));
					row.setDescription(c.getString(c.getColumnIndex("score")));

				} while (c.moveToNext());
			} finally {
				c.close();
			}
		} else {
			// Null when no active local goal has a positive score.
			row = null;
			c.close();
		}
		return row;		
	}
	
	/**
	 * Restituisce il punteggio dell'obiettivo attivo oggi con scadenza piu'
	 * vicina. Restituisce -1 se il valore estratto e' 999.
	 * 
	 * @return il punteggio dell'obiettivo
	 */
	public Integer getMainMemuScore() {
		String whereCondition = "";
		// Today's date has its dashes removed so it matches the numeric comparison against
		// from_date and to_date.
		String today = CalendarUtils.getToday().toString();
		
		/* tolgo i trattini della data di oggi */
		today = CalendarUtils.getConvertDate2Unformatted(today);
		// Among goals active today, the one ending soonest wins, then the highest score, then
		// title.
		whereCondition = " where ? BETWEEN CAST(goal.from_date AS INT) AND CAST(goal.to_date AS INT)"
				+ "  order by goal.to_date ASC, goal.score DESC, title LIMIT 1";
		
		Integer DaysToCompletion = Integer.valueOf(today);
		String strQuery = "select score from goal ";

		String[] params = { today };

		Cursor c = connectDB.rawQuery(strQuery + whereCondition, params);
		Integer result = getNumElement(this.mContext, c, "score");

		if (result == 999) {
			return -1;
		} else {
			return result;
		}

	}

	/**
	 * Effettua l'inserimento di un obiettivo
	 * 
	 * @param goal
	 *            obiettivo
	 */
	public void insertNewGoal(GoalDTO goal) {
		updateNewGoal(goal, "INSERT");
	}

	/**
	 * Effettua la modifica di un obiettivo
	 * 
	 * @param goal
	 *            obiettivo
	 */
	public void updateGoal(GoalDTO goal) {
		updateNewGoal(goal, "UPDATE");
	}	
	
	/**
	 * Ricalcola e salva gli score di tutti i goal
	 */
	public void updateAllScore() {
		// getGoalList(null) loads type_item, num_event and fk_partner, which updateScore needs.
		// Each score is written as soon as it is computed.
		ArrayList<GoalDTO> listGoal = getGoalList(null);
		for (Iterator<GoalDTO> iterator = listGoal.iterator(); iterator.hasNext();) {
			GoalDTO goal = iterator.next();
			updateScore(goal, true);
		}
	}

	/**
	 * Calcola lo score dell'obiettivo in base al tipo di elemento
	 * @param goal obiettivo
	 * @param updateDb chiede se aggiornare il Db
	 * @return lo score calcolato
	 */
	public Integer updateScore(GoalDTO goal, Boolean updateDb) {

		Integer result = 0;
		// A type_item outside 1..5 gives 0 and writes nothing to the database.
		switch (goal.getTypeItem()) {
		case 1:
			result = updateGoal_1(goal, updateDb);
			break;
		case 2:
			result = updateGoal_2(goal, updateDb);
			break;
		case 3:
			result = updateGoal_3(goal, updateDb);
			break;
		case 4:
			result = updateGoal_4(goal, updateDb);
			break;
		case 5:
			result = updateGoal_5(goal, updateDb);
			break;
		}

		return result;
	}		

	/**
	 * Restituisce il risultato dell'estrazione per updateScore
	 * @param goal
	 * @param updateDb
	 * @return lo score in percentuale
	 */
	private Integer updateGoal_1(GoalDTO goal, Boolean updateDb) {
		// Type 1 counts events linked to both fk_partner and the partner stored in fk_type_item,
		// through two joins of r_event_partner (T1, T2). Here the partners are bound before the
		// dates, unlike types 2 to 5.
		String strQuery = "SELECT  count(id_event) num_event  FROM event  INNER JOIN r_event_partner AS T1 ON event.id_event = T1.fk_event  AND T1.fk_partner = ?  INNER JOIN r_event_partner AS T2 ON event.id_event = T2.fk_event  AND T2.fk_partner = ?  WHERE  event.date_event BETWEEN ? AND ? ";
		String[] values = {
				goal.getFkPartner(),
				goal.getFkTypeItem(),
				CalendarUtils.getConvertDate2Unformatted(goal.getFrom().toString()),
				CalendarUtils.getConvertDate2Unformatted(goal.getTo().toString()) };

		Cursor c = connectDB.rawQuery(strQuery, values);
		// Multiplying before dividing keeps integer precision. For example, 3 events against
		// num_event 4 give 300 / 4 = 75. A count above the target goes past 100, e.g. 5 * 100 / 4
		// = 125.
		Integer result = getNumElement(this.mContext, c, "num_event") * 100 / goal.getNumEvent();
		
		if (updateDb) {
			// In SQLite "==" is the same as "=".
			String query = "UPDATE goal SET score=? WHERE id_goal==?"; 
			connectDB.execSQL(query, new Object[] { result, goal.getIdGoal() });
		}
		
		return result;
	}

	/**
	 * Restituisce il risultato dell'estrazione per updateScore
	 * @param goal
	 * @param updateDb
	 * @return lo score in percentuale
	 */
	private Integer updateGoal_2(GoalDTO goal, Boolean updateDb) {
		// Types 2 to 5 bind the date range first, then the partner, then the item. The order of
		// values must follow the placeholders.
		String strQuery = "SELECT  count(id_event) num_event  FROM event  INNER JOIN r_event_partner ON event.id_event = r_event_partner.fk_event  INNER JOIN r_event_activity ON event.id_event = r_event_activity.fk_event  WHERE  event.date_event BETWEEN ? AND ?  AND  r_event_partner.fk_partner = ?  AND  r_event_activity.fk_item = ? ";
		String[] values = {
				CalendarUtils.getConvertDate2Unformatted(goal.getFrom().toString()),
				CalendarUtils.getConvertDate2Unformatted(goal.getTo().toString()),
				goal.getFkPartner(),
				goal.getFkTypeItem() };

		Cursor c = connectDB.rawQuery(strQuery, values);
		Integer result = getNumElement(this.mContext, c, "num_event") * 100 / goal.getNumEvent();
		
		if (updateDb) {
			String query = "UPDATE goal SET score=? WHERE id_goal==?"; 
			connectDB.execSQL(query, new Object[] { result, goal.getIdGoal() });
		}
		
		return result;
	}	
	
	/**
	 * Restituisce il risultato dell'estrazione per updateScore
	 * @param goal
	 * @param updateDb
	 * @return lo score in percentuale
	 */
	private Integer updateGoal_3(GoalDTO goal, Boolean updateDb) {
		String strQuery = "SELECT  count(id_event) num_event  FROM event  INNER JOIN r_event_partner ON event.id_event = r_event_partner.fk_event  INNER JOIN r_event_position ON event.id_event = r_event_position.fk_event  WHERE  event.date_event BETWEEN ? AND ?  AND  r_event_partner.fk_partner = ?  AND  r_event_position.fk_item = ? ";
		String[] values = {
				CalendarUtils.getConvertDate2Unformatted(goal.getFrom().toString()),
				CalendarUtils.getConvertDate2Unformatted(goal.getTo().toString()),
				goal.getFkPartner(),
				goal.getFkTypeItem() };

		Cursor c = connectDB.rawQuery(strQuery, values);
		Integer result = getNumElement(this.mContext, c, "num_event") * 100 / goal.getNumEvent();
		
		if (updateDb) {
			String query = "UPDATE goal SET score=? WHERE id_goal==?"; 
			connectDB.execSQL(query, new Object[] { result, goal.getIdGoal() });
		}
		
		return result;
	}		
	
	/**
	 * Restituisce il risultato dell'estrazione per updateScore
	 * @param goal
	 * @param updateDb
	 * @return lo score in percentuale
	 */
	private Integer updateGoal_4(GoalDTO goal, Boolean updateDb) {
		String strQuery = "SELECT  count(id_event) num_event  FROM event  INNER JOIN r_event_partner ON event.id_event = r_event_partner.fk_event  INNER JOIN r_event_practice ON event.id_event = r_event_practice.fk_event  WHERE  event.date_event BETWEEN ? AND ?  AND  r_event_partner.fk_partner = ?  AND  r_event_practice.fk_practice = ? ";
		String[] values = {
				CalendarUtils.getConvertDate2Unformatted(goal.getFrom().toString()),
				CalendarUtils.getConvertDate2Unformatted(goal.getTo().toString()),
				goal.getFkPartner(),
				goal.getFkTypeItem() };

		Cursor c = connectDB.rawQuery(strQuery, values);
		Integer result = getNumElement(this.mContext, c, "num_event") * 100 / goal.getNumEvent();
		if (updateDb) {
			String query = "UPDATE goal SET score=? WHERE id_goal==?"; 
			connectDB.execSQL(query, new Object[] { result, goal.getIdGoal() });
		}
		
		return result;
	}		

	/**
	 * Restituisce il risultato dell'estrazione per updateScore
	 * @param goal
	 * @param updateDb
	 * @return lo score in percentuale
	 */
	private Integer updateGoal_5(GoalDTO goal, Boolean updateDb) {
		String strQuery = "SELECT  count(id_event) num_event  FROM event  INNER JOIN r_event_partner ON event.id_event = r_event_partner.fk_event  INNER JOIN r_event_gadget ON event.id_event = r_event_gadget.fk_event  WHERE  event.date_event BETWEEN ? AND ?  AND  r_event_partner.fk_partner = ?  AND  r_event_gadget.fk_item = ? ";
		String[] values = {
				CalendarUtils.getConvertDate2Unformatted(goal.getFrom().toString()),
				CalendarUtils.getConvertDate2Unformatted(goal.getTo().toString()),
				goal.getFkPartner(),
				goal.getFkTypeItem() };

		Cursor c = connectDB.rawQuery(strQuery, values);
		Integer result = getNumElement(this.mContext, c, "num_event") * 100 / goal.getNumEvent();
		if (updateDb) {
			String query = "UPDATE goal SET score=? WHERE id_goal==?"; 
			connectDB.execSQL(query, new Object[] { result, goal.getIdGoal() });
		}
		
		return result;
	}	
	
	/**
	 * Effettua inserimento o update di un obiettivo
	 * 
	 * @param goal
	 *            Dto
	 * @param mode
	 *            puo' essere UPDATE o INSERT
	 */
	private void updateNewGoal(GoalDTO goal, String mode) {
		// initQuery picks INSERT or UPDATE keyed on id_goal. Every column is set in both modes, so
		// an update overwrites all fields, including score.
		initQuery(mode, "goal", "id_goal", goal.getIdGoal());
		
		setStringField("title", goal.getTitle());
		setStringField("add_method", goal.getAddMethod());
		setDateField("from_date", goal.getFrom());
		setDateField("to_date", goal.getTo());
		setIntegerField("num_event", goal.getNumEvent());
		setStringField("fk_partner", goal.getFkPartner());
		setIntegerField("type_item", goal.getTypeItem());
		setStringField("fk_type_item", goal.getFkTypeItem());
		setIntegerField("score", goal.getScore());
		setStringField("nickname", goal.getNickname());
		setStringField("type_share", goal.getTypeShare());
		
		// getQuery returns the full statement assembled by the set*Field calls above, so it runs
		// without separate arguments.
		connectDB.execSQL(getQuery());
	}

	/**
	 * Cancella l'obiettivo
	 * @param goal dto
	 */
	public void delGoal(GoalDTO goal) {
		// Deletes only the goal row with this id.
		connectDB.delete("goal", "id_goal=?", new String[] { goal.getIdGoal() });
	}	
	
	/**
	 * Restituisce la lista degli obiettivi condivisi o "mondo"
	 * @return coppie id obiettivo / score
	 */
	public ArrayList<CodeDescriptionDTO> getAllSharedGoals() {
		ArrayList<CodeDescriptionDTO> list = new ArrayList<CodeDescriptionDTO>();
		
		// Shared goals are those with type_share "M" or "S". An empty list, not null, is returned
		// when none exist.
		String[] params = { "M", "S" };
		Cursor c = connectDB.rawQuery("select id_goal, score from goal where type_share = ? OR type_share = ?"
				, params);
		if (c.getCount() > 0) {
			c.moveToFirst();
			try {
				do {
					CodeDescriptionDTO row = new CodeDescriptionDTO();
					row.setCode(c.getString(c.getColumnIndex("id_goal")));
					row.setDescription(c.getString(c.getColumnIndex("score")));

					list.add(row);
				} while (c.moveToNext());
			} finally {
				c.close();
			}
		} 
		return list;		
	}	
	
	/**
	 * Restituisce una data valida o null
	 * @param date
	 * @return la data formattata
	 */
	private DateIntDTO getValidDate(String date) {
		// Null or blank stored dates become null instead of being parsed.
		if (StringUtils.isNotBlank(date)) {
			return CalendarUtils.getConvertDBDate(date);
		} else {
			return null;
		}
	}	

	/**
	 * Restituisce il GoalDTO vuoto con id
	 * @return il nuovo obiettivo
	 */
	public GoalDTO getEmptyGoal() {
		GoalDTO goal = new GoalDTO();
		// A new goal gets a fresh id. add_method "A" makes it count in getNumGoal, and num_event 1
		// gives the score calculation a non-zero divisor.
		goal.setIdGoal(OpenDB.getUniqueID());
		goal.setAddMethod("A");
		goal.setNumEvent(1);
		goal.setTitle("");
		return goal;
	}
}
