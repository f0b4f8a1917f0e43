package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.dao.AQueryEngine;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

/**
 * Classe per la gestione delle query di supporto alla reports.
 */
public class SQLiteWReport extends AQueryEngine {

    // riferimento al DB
    private SQLiteDatabase connectDB;
    private Context context;
    /**
     * Opens its own connection through OpenDB.
     */
    public SQLiteWReport(Context context){
        this.context = context;
        this.connectDB = OpenDB.openDB(context);
    }
    /**
     * Reuses the given connection instead of opening a new one.
     */
    public SQLiteWReport(Context context, SQLiteDatabase connectDB){
        this.context = context;
        this.connectDB = connectDB;
    }

    /**
     * Numero totale di eventi di un partner (foreign key)
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return Integer
     */
    public Integer getNumTotalEvent(final String idPartner)
    {
        // Counts the partner's rows in r_event_partner, so the result is 0 when there are none.
        String QUERY_NUM_TOT_EVENT = "select count(fk_event) num_event \n" +
                " from r_event_partner \n" +" where fk_partner = ? \n";

        Cursor cursorDB = connectDB.rawQuery(QUERY_NUM_TOT_EVENT, new String[]{idPartner});
        return getNumElement(context, cursorDB, "num_event");
    }

    /**
     * Numero eventi di un mese.
     *
     * @param idPartner: id del partner dell'evento
     * @param dateInt: contiene anno/mese
     * @return Integer
     */
    public Integer getNumMonthEvent(final String idPartner, final DateIntDTO dateInt) {
        String QUERY_NUM_MONTH_EVENT = "select count(fk_event) as num_partner \n" +
                " from r_event_partner \n" + " inner join event \n" + " on fk_event = id_event \n" +
                " where date_event between ? and ? and fk_partner = ?";

        // estraggo i parametri da passare alla query
        final int minIndexMonth = ((dateInt.getYear() * 10000)+(dateInt.getMonth() * 100));
        // The bounds cover every yyyymmdd value of the month, and between includes both ends. Year
        // 2023 and month 5 give 20230500 and 20230600. Month 12 gives 20231200 and 20231300, which
        // is still below any date of the next year.
        final int maxIndexMonth = minIndexMonth + 100;

        // Arguments follow the placeholder order: the two bounds first, then the partner id.
        Cursor cursorDB = connectDB.rawQuery(QUERY_NUM_MONTH_EVENT,
                new String[]{Integer.toString(minIndexMonth), Integer.toString(maxIndexMonth) , idPartner});
        return getNumElement(context, cursorDB, "num_partner");
    }

    /**
     * Attività più frequente
     *
     * @param idPartner: id del partner dell'evento
     * @return String
     */
    public String getNumTotalActivity(final String idPartner) {
        // In SQLite a bare column next to max() takes its value from the row holding the maximum,
        // so title is the most frequent item, and a tie picks one of the tied rows. Events with no
        // linked item form a null group, which the inner join with item drops. With no rows at
        // all, the aggregate still returns one row of nulls.
        String QUERY_TOT_ACTIVITY = "select item.title as activity, max(T1.quanti) as totali from \n" +
                " ( \n" + " select r_event_activity.fk_item, count(r_event_activity.fk_item) quanti from event \n" +
                " left join r_event_activity \n" + " on event.id_event = r_event_activity.fk_event \n" +
                " left join r_event_partner \n" + " on event.id_event = r_event_partner.fk_event \n" +
                " where r_event_partner.fk_partner = ? \n" + " group by r_event_activity.fk_item \n" + " ) as T1 \n" +
                " inner join item \n" + " on item.id_item = T1.fk_item ";

        // query
        Cursor cursorDB = connectDB.rawQuery(QUERY_TOT_ACTIVITY, new String[]{idPartner});
        return getNameElement(context, cursorDB, "activity");
    }

    /**
     * Posizione sessuale più frequente
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getNumTotalPosition(final String idPartner) {
        // Same pattern as getNumTotalActivity, counted over r_event_position.
        String QUERY_NUM_TOT_POSITION = "select item.title as position, max(T1.quanti) as totali from \n" +
                " ( \n" + " select r_event_position.fk_item, count(r_event_position.fk_item) quanti from event \n" +
                " left join r_event_position \n" + " on event.id_event = r_event_position.fk_event \n" +
                " left join r_event_partner \n" + " on event.id_event = r_event_partner.fk_event \n" +
                " where r_event_partner.fk_partner = ? \n" + " group by r_event_position.fk_item \n" + " ) as T1 \n" +
                " inner join item \n" + " on item.id_item = T1.fk_item ";

        // query
        Cursor cursorDB = connectDB.rawQuery(QUERY_NUM_TOT_POSITION, new String[]{idPartner});
        return getNameElement(context, cursorDB, "position");
    }

    /**
     * Luogo degli incontri più frequenti
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getNumTotalLocation(final String idPartner) {
        // Same pattern, grouped on the location stored directly in event.
        String QUERY_NUM_TOT_LOCATION = "select item.title as location, max(T1.quanti) as totali from \n" +
                " ( \n" + " select event.fk_location, count(event.fk_location) quanti from event \n" +
                " left join r_event_partner \n" + " on event.id_event = r_event_partner.fk_event \n" +
                " where r_event_partner.fk_partner = ? \n" + " group by event.fk_location \n" + " ) as T1 \n" +
                " inner join item \n" + " on item.id_item = T1.fk_location ";

        // query
        Cursor cursorDB = connectDB.rawQuery(QUERY_NUM_TOT_LOCATION, new String[]{idPartner});
        return getNameElement(context, cursorDB, "location");
    }

    /**
     * Aggeggio più utilizzato
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getNumTotalGadget(final String idPartner) {
        // Same pattern, counted over r_event_gadget.
        String QUERY_NUM_TOT_GADGET = "select item.title as gadget, max(T1.quanti) as totali from \n" +
                " ( \n" + " select r_event_gadget.fk_item, count(r_event_gadget.fk_item) quanti from event \n" +
                " left join r_event_gadget \n" + " on event.id_event = r_event_gadget.fk_event \n" +
                " left join r_event_partner \n" + " on event.id_event = r_event_partner.fk_event \n" +
                " where r_event_partner.fk_partner = ? \n" + " group by r_event_gadget.fk_item \n" + " ) as T1 \n" +
                " inner join item \n" + " on item.id_item = T1.fk_item ";

        // query
        Cursor cursorDB = connectDB.rawQuery(QUERY_NUM_TOT_GADGET, new String[]{idPartner});
        return getNameElement(context, cursorDB, "gadget");
    }

    /**
     * Perversioni più eseguite
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getNumTotalPracticies(final String idPartner) {
        // Same pattern, counted over r_event_practice and named from sex_practices.
        String QUERY_NUM_TOT_PRACTICIES = "select sex_practices.title as practice, max(T1.quanti) as totali from \n" +
                " ( \n" + " select r_event_practice.fk_practice, count(r_event_practice.fk_practice) quanti from event \n" +
                " left join r_event_practice \n" + " on event.id_event = r_event_practice.fk_event \n" +
                " left join r_event_partner \n" + " on event.id_event = r_event_partner.fk_event \n" +
                " where r_event_partner.fk_partner = ? \n" + " group by r_event_practice.fk_practice \n" + " ) as T1 \n" +
                " inner join sex_practices \n" + " on sex_practices.id_practice = T1.fk_practice ";

        // query
        Cursor cursorDB = connectDB.rawQuery(QUERY_NUM_TOT_PRACTICIES, new String[]{idPartner});
        return getNameElement(context, cursorDB, "practice");
    }

    /**
     * Durata totale degli incontri nella forma ore:minuti
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getTotalTime(final String idPartner) {
        // The inner join keeps only events linked to the partner, and each row carries the start
        // and end times read by getArrayTotalTime.
        String QUERY_TOTAL_TIME = " select event.time_init AS itime, event.time_end AS etime \n" +
                " FROM event \n" + " INNER JOIN r_event_partner \n" + " ON event.id_event = r_event_partner.fk_event \n" +
                " WHERE r_event_partner.fk_partner = ?";

        // eseguo la query
        Cursor cursorDB = connectDB.rawQuery(QUERY_TOTAL_TIME, new String[]{idPartner});
        return getArrayTotalTime(context, cursorDB);
    }

    /**
     * Durata totale degli incontri dell'ultimo mese
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getLMTime(final String idPartner, final DateIntDTO dateInt) {
       String QUERY_LM_TIME = " select event.time_init AS itime, event.time_end AS etime \n" +
               " FROM event \n" + " INNER JOIN r_event_partner \n" + " ON event.id_event = r_event_partner.fk_event \n" +
               " WHERE r_event_partner.fk_partner = ? \n" + " and date_event between ? and ?";

       // estraggo i parametri da passare alla query
       final int minIndexMonth = ((dateInt.getYear() * 10000) + (dateInt.getMonth() * 100));
       // These are the same bounds as in getNumMonthEvent, but here the partner id is the first
       // placeholder, so it comes before them.
       final int maxIndexMonth = minIndexMonth + 100;

       // eseguo la query
       Cursor cursorDB = connectDB.rawQuery(QUERY_LM_TIME,
                                            new String[]{idPartner, Integer.toString(minIndexMonth), Integer.toString(maxIndexMonth)});
       return getArrayTotalTime(context, cursorDB);
    }

    /**
     * Durata media degli incontri
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getAverageTime(final String idPartner) {
         // estraggo il numero degli eventi
        final int numEvent = getNumTotalEvent(idPartner);
        // numEvent counts all of the partner's events, while the total time only includes rows
        // with both times set, so events without times still enlarge the divisor.
        if (numEvent > 0) {
            // estraggo la durata totale
            final String[] arrayTotalTime = getTotalTime(idPartner).split(":");
            // calcolo
            final String hour = arrayTotalTime[0];
            // Expects the "hh:mm" string built by getArrayTotalTime.
            final String min = arrayTotalTime[1];
            final int hourInt = Integer.parseInt(hour);
            final int minInt = Integer.parseInt(min);;
            // estraggo minuti totali
            final int minTotal = (hourInt * 60) + minInt;
            // calcolo minuti medi
            final int minAverage = minTotal / numEvent;
            // 330 minutes over 4 events give 82, returned as "1:22". Integer division drops the
            // remainder, and neither part is zero-padded.
            final int hourAverage = minAverage / 60;
            final int minutes = minAverage - (hourAverage * 60);

            // return
            return Integer.toString(hourAverage) + ":" + Integer.toString(minutes);
        } else {
            // With no events the result is "0:0", not the "00:00" of getArrayTotalTime.
            return "0:0";
        }
    }

    /**
     * Kilocalorie totali consumate
     * La query restituisce la durata totale espressa in ore:minuti
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getNumTotKCcal(final String idPartner, final String genderPartner) {
        // definizione k cal.
        final Float kcal;
        // scelgo le kcal in base al genere
        if(genderPartner.equalsIgnoreCase("10000000-0000-0000-0002-f05549f10000")) {
            // Only this gender id, compared ignoring case, selects Constants.KCAL_MALE; every
            // other value gets Constants.KCAL_FEMALE.
            kcal = Constants.KCAL_MALE;
        } else {
            kcal = Constants.KCAL_FEMALE;
        }
        // la query restituisce la durata totale espressa in ore:minuti
        final String[] arrayTotalTime = getTotalTime(idPartner).split(":");
        // calcolo
        final String hour = arrayTotalTime[0];
        final String min = arrayTotalTime[1];
        final int hourInt = Integer.parseInt(hour);
        final int minInt = Integer.parseInt(min);;
        // estraggo minuti totali
        final int minTotal = (hourInt * 60) + minInt;

        // definisco kcal fruite
        final float kcalTot = (kcal * minTotal);

        // The constant is multiplied by the total minutes, so 90 minutes give 90 times kcal.
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f", kcalTot);
    }

    /**
     * Kilocalorie consumate nell'ultimo mese
     * La query restituisce la durata totale espressa in ore:minuti
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getNumMonthKCcal(final String idPartner, final String genderPartner, final DateIntDTO dateInt) {
        // definizione k cal.
            final Float kcal;
        // scelgo le kcal in base al genere
        if(genderPartner.equalsIgnoreCase("10000000-0000-0000-0002-f05549f10000")) {
            // Same choice of constant as getNumTotKCcal, but the minutes come from getLMTime for
            // the given month.
            kcal = Constants.KCAL_MALE;
        } else {
            kcal = Constants.KCAL_FEMALE;
        }
        // la query restituisce la durata totale espressa in ore:minuti
        final String[] arrayTotalTime = getLMTime(idPartner, dateInt).split(":");
        // calcolo
        final String hour = arrayTotalTime[0];
        final String min = arrayTotalTime[1];
        final int hourInt = Integer.parseInt(hour);
        final int minInt = Integer.parseInt(min);;
        // estraggo minuti totali
        final int minTotal = (hourInt * 60) + minInt;

        // definisco kcal fruite
        final float kcalTot = (kcal * minTotal);

        return String.format("%.1f", kcalTot);
    }

    /**
     * Compagno con il quale è stato condiviso il maggior numero di eventi
     * Restituisce il nome del partner che ha partecipato al maggior numero di eventi, esclude se stesso
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getMaxFreqPartner(final String idPartner) {
        // The first placeholder excludes the partner itself, and the second selects the events
        // that partner took part in. The result is the name of the other partner seen most often
        // in those events, picked through max() as above.
        String QUERY_MAX_FREQ = "select partner.name as partner, max(T1.quanti) as totali from \n" +
                " ( \n" + "  select r_event_partner.fk_partner, count(r_event_partner.fk_partner) as quanti from r_event_partner \n" +
                " where r_event_partner.fk_partner != ? \n" + " and r_event_partner.fk_event IN \n" + " ( \n" +
                " select id_event from event \n" + " left join r_event_partner \n" + " on event.id_event = r_event_partner.fk_event \n" +
                " where r_event_partner.fk_partner = ? \n" + " ) \n" + " group by r_event_partner.fk_partner \n" + " ) as T1 \n" + " inner join partner \n" +
                " on partner.id_partner = T1.fk_partner ";

        // assegno i parametri alla query
        final String[] arrayParms = {idPartner, idPartner};

        Cursor cursorDB = connectDB.rawQuery(QUERY_MAX_FREQ, arrayParms);

        return getNameElement(context, cursorDB, "partner");
    }

    /**
     * Compagno con il quale è stato condiviso il maggior numero di eventi nel corso dell'ultimo mese
     * Restituisce il nome del partner che ha partecipato al maggior numero di eventi, esclude se stesso
     *
     * @param idPartner: foreign key del partner associato all'evento
     * @return String
     */
    public String getMaxMonthFreqPartner(final String idPartner, final DateIntDTO dateInt) {
        // Same as getMaxFreqPartner, limited to events inside the month bounds.
        String QUERY_MAX_FREQ_MONTH = "select partner.name as partner, max(T1.quanti) as totali from \n" +
                " ( \n" + "  select r_event_partner.fk_partner, count(r_event_partner.fk_partner) as quanti from r_event_partner \n" +
                " where r_event_partner.fk_partner != ? \n" + " and r_event_partner.fk_event IN \n" + " ( \n" +
                " select id_event from event \n" + " left join r_event_partner \n" + " on event.id_event = r_event_partner.fk_event \n" +
                " where r_event_partner.fk_partner = ? \n" + " and date_event between ? and ? \n" + " ) \n" + " group by r_event_partner.fk_partner \n" + " ) as T1 \n" +
                " inner join partner \n" + " on partner.id_partner = T1.fk_partner ";

        // assegno i parametri alla query
        final int minIndexMonth = (dateInt.getYear() * 10000)+(dateInt.getMonth() * 100);
        final int maxIndexMonth = minIndexMonth + 100;
        // The order matches the placeholders: the id for the exclusion, the id for the subquery,
        // then the two month bounds.
        final String[] arrayParms = {idPartner, idPartner, Integer.toString(minIndexMonth), Integer.toString(maxIndexMonth)};

        Cursor cursorDB = connectDB.rawQuery(QUERY_MAX_FREQ_MONTH, arrayParms);

        return getNameElement(context, cursorDB, "partner");
    }

    /**
     * Sums the minutes of every row whose itime and etime are both set, reading each one as an
     * HHMM string, and returns the total as hh:mm.
     */
    private String  getArrayTotalTime(final Context context, final Cursor cursorDB) {
        if(cursorDB.getCount() > 0) {
            cursorDB.moveToFirst();
            // estraggo il totale dei minuti
            int minTotal = 0;
            // A parse failure ends the loop, yet the minutes summed up to that row are still
            // returned, and finally always closes the cursor.
            try {
                // scorro i dati
                do {
                    final String initTime = cursorDB.getString(cursorDB.getColumnIndex("itime"));
                    final String endTime = cursorDB.getString(cursorDB.getColumnIndex("etime"));
                    if((initTime != null) && (endTime != null)) {
                        // controllo se lo stesso giorno
                        if (Integer.parseInt(initTime) <= Integer.parseInt(endTime)) {
                            // se stesso giorno calcolo il valore in minuti di cui  è composto
                            final int minEnd = Integer.parseInt(endTime.substring(2));
                            // substring(0, 2) is the hour and substring(2) the minutes, so "2130"
                            // gives 21 hours and 30 minutes.
                            final int hourEnd = Integer.parseInt(endTime.substring(0, 2));
                            // calcolo minuti totali
                            final int minEndTotal = (hourEnd * 60) + minEnd;
                            // se stesso giorno calcolo il valore in minuti di cui  è composto
                            final int minInit = Integer.parseInt(initTime.substring(2));
                            final int hourInit = Integer.parseInt(initTime.substring(0, 2));
                            // calcolo minuti totali
                            final int minInitTotal = (hourInit * 60) + minInit;
                            // calcolo durata incontro in minuti
                            final int min = minEndTotal - minInitTotal;
                            minTotal = minTotal + min;
                        } else {
                            // se a cavallo della mezzanotte calcolo il valore in minuti dell'ora iniziale
                            final int minInit = Integer.parseInt(initTime.substring(2));
                            // An end earlier than the start means the meeting crossed midnight.
                            // The minutes up to 1439 are added, then the minutes after midnight,
                            // so 2330 to 0015 adds 29 and then 15.
                            final int hourInit = Integer.parseInt(initTime.substring(0, 2));
                            // calcolo minuti totali dall'ora iniziale a mezzanotte
                            final int minInitTotal = (hourInit * 60) + minInit;
                            // calcolo durata incontro in minuti
                            final int min = 1439 - minInitTotal; //  1440 - 1
                            minTotal = minTotal + min;
                            // calcolo il valore in minuti dell'ora finale
                            final int minEnd = Integer.parseInt(endTime.substring(2));
                            final int hourEnd = Integer.parseInt(endTime.substring(0, 2));
                            // calcolo minuti totali dalla mezzanotte all'ora finale
                            final int minEndTotal = (hourEnd * 60) + minEnd;
                            minTotal = minTotal + minEndTotal;
                        }
                    }
                } while (cursorDB.moveToNext());
            } catch (Exception e) {
            } finally {
                cursorDB.close();
            }
            // calcolo durata in ore:minuti
            int hour = minTotal / 60;
            hour = hour * 60;
            // hour now holds the whole hours converted to minutes, so min is the remainder: 135
            // minutes give "02:15".
            int min = minTotal - hour;

            return CalendarUtils.formatTwoDigit(Integer.toString(minTotal / 60)) + ":" + CalendarUtils.formatTwoDigit(Integer.toString(min));
        } else {
            // A partner with no timed events gets a zero duration in the same format.
            cursorDB.close();
            return "00:00";
        }
    }
}
