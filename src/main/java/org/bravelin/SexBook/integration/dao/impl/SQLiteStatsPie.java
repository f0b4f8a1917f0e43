/*
 * Builds pie-chart data from the event database. For events in a date range, it counts the
 * partners linked to them, grouped by gender id, and turns each group into a ChartEntryDTO holding
 * the count and a localized label. The context supplies the string resources, and the database
 * comes from OpenDB or from the caller.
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

public class SQLiteStatsPie extends AQueryStartsEngine {

	private SQLiteDatabase connectDB;
	/**
	 * Both constructors load this from the month string-array resource, but no method here reads
	 * it.
	 */
	private String[] listMonth;
    private Context context;




	public SQLiteStatsPie (Context context) {
        this.context = context;
		connectDB = OpenDB.openDB(context);
		listMonth = context.getResources().getStringArray(R.array.month);
	}

    public SQLiteStatsPie (Context context, SQLiteDatabase connectDB) {
        this.context = context;
        this.connectDB = connectDB;
        listMonth = context.getResources().getStringArray(R.array.month);
    }



    /**
     * Returns one entry per gender id among partners of events dated from initDate to endDate. SQL
     * BETWEEN includes both ends. The list is empty when no row matches.
     */
    public ArrayList<ChartEntryDTO> getSexGender(String initDate, String endDate) {
        ArrayList<ChartEntryDTO> result = new ArrayList<ChartEntryDTO>();

        String query = " SELECT count(partner.fk_sex_gender) AS num, partner.fk_sex_gender AS id"
               + " FROM event"
               + " INNER JOIN r_event_partner ON event.id_event = r_event_partner.fk_event"
               + " INNER JOIN partner ON partner.id_partner = r_event_partner.fk_partner"
               + " WHERE event.date_event between ? AND ?"
               + " GROUP BY partner.fk_sex_gender";
        Cursor filter = connectDB.rawQuery(query, new String[] { String.valueOf(initDate), String.valueOf(endDate) });
        if (filter.getCount()>0) {
            filter.moveToFirst();
            do {
                // An IllegalStateException while reading a row is logged and only that row is
                // dropped; the loop goes on.
                try {
                    // Partners with no gender give a row with a null id and no count: it is skipped.
                    if (filter.isNull(filter.getColumnIndex("id"))) continue;
                    // The continue above jumps to the moveToNext test of the do-while, so a
                    // skipped null-id row still moves the cursor on.
                    ChartEntryDTO dto = new ChartEntryDTO();
                    dto.setValue(filter.getFloat(filter.getColumnIndex("num")));

                    // Ids other than the two fixed ones get an empty label but keep their count.
                    switch (filter.getString(filter.getColumnIndex("id"))) {
                        default:
                            dto.setLabel("");
                            break;

                        case "10000000-0000-0000-0002-f05549f10000":
                            dto.setLabel(context.getResources().getString(R.string.gender_male));
                            break;

                        case "10000000-0000-0000-0002-f05549f10001":
                            dto.setLabel(context.getResources().getString(R.string.gender_female));
                            break;

                    }

                    result.add(dto);

                } catch (IllegalStateException e) {
                    Log.e("ERRORE SU DB: ", e.toString());
                }
            } while (filter.moveToNext());
            filter.close();
        }
        filter.close();

        return result;
    }


	}
