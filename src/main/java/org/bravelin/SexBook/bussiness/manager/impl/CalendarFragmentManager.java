package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.GestureDetector;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventListActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.manager.IFragmentManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.integration.dao.dto.DayEventDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.presentation.adapter.CalendarAdapter;
import org.bravelin.SexBook.presentation.gesture.impl.OnSwipeTouchListener;
import org.bravelin.SexBook.presentation.view.FabView;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateExtDTO;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

/**
 * <b>CalendarFragmentManager</b> relativo alle caratteristiche del frammento <i>Calendario</i>.
 * Estende da AManager la gestione della classe di impostazione generica. E' collegata direttamente
 * all'interfaccia del fragment.
 *
 * @see IFragmentManager
 */
public class CalendarFragmentManager extends AManager implements IFragmentManager {
    private CalendarFragmentManager calendarFragmentManager;

    private SQLiteDatabase connectDB;
    private MainActivity mainActivity;
    private Context context;

    private DateIntDTO selectedDate;

    private ArrayList<DayEventDTO> listDayEvent;

    private GestureDetector viewGestureDetector;
    private GridView gridView;
    private View.OnTouchListener viewGestureListener;

    private SQLiteWEvent sqLiteWEvent;

    public CalendarFragmentManager(MainActivity mainActivity) {
        this.context = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;

        // This manager opens its own connection through OpenDB instead of taking one from the
        // activity.
        connectDB = OpenDB.openDB(context);

        sqLiteWEvent = new SQLiteWEvent(context, connectDB);
    }

    @Override
    public void goFragment() {
        // The grid and the FAB are looked up again on every call. Only the source of selectedDate
        // differs from refreshFragment.
        this.gridView = (GridView) this.mainActivity.findViewById(R.id.calendar_grid);

        // inizializza il floating action button.
        FabInit(mainActivity, R.mipmap.fab_list, View.VISIBLE);

        // imposta la data odierna come data selezionata.
        selectedDate = CalendarUtils.getToday();

        commonFragment();
    }

    /**
     * dsDate must be in the format CalendarUtils.getConvertDate expects, and the result becomes
     * the selected date.
     */
    public void refreshFragment(String dsDate){
        this.gridView = (GridView) this.mainActivity.findViewById(R.id.calendar_grid);

        // inizializza il floating action button.
        FabInit(mainActivity, R.mipmap.fab_list, View.VISIBLE);

        // imposta come data selezionata quella ottenuta dalla conversione della stringa.
        selectedDate = CalendarUtils.getConvertDate(dsDate);

        commonFragment();
    }

    /**
     * selectedDate must be set first. The month's events are loaded before the grid because the
     * adapter is built from listDayEvent.
     */
    private void commonFragment(){
        // ottiene la lista degli eventi del mese dal database per la rappresentazione nel calendario.
        listDayEvent = sqLiteWEvent.getListMonthEvent(selectedDate);

        // mostra il calendario mensile.
        startGridCalendar(true);

        // abilita le frecce di navigazione tra i mesi.
        startGestureArrow();

        // permette di eseguire uno swipe dei giorni del calendario.
        startGestureGrid();
    }

    @Override
    public void FabActionExec() {
        // Null only when neither goFragment nor refreshFragment has set a date, or when the
        // conversion returned null.
        if(selectedDate == null){
            DebugLib.debugToast(context, "Nessuna data selezionata");
        } else{
            // avvia la lista degli eventi per la data selezionata
            Intent eventListActivityIntent = new Intent(mainActivity, EventListActivity.class);
            // The date travels as its toString text under the key "date_selected". 100 is the
            // request code seen again in the activity's result handling.
            eventListActivityIntent.putExtra("date_selected", selectedDate.toString());
            mainActivity.startActivityForResult(eventListActivityIntent, Constants.ACTIVITY_REQUEST_EVENT);
        }

        // riporta l'action button
        FabShowDelay(mainActivity, Main.FAB_DELAY_TIME);
    }

    /**
     * Creazione del calendario
     */
    public void startGridCalendar(boolean defaultSelect) {
        // selectedDate must not be null. The month label view is not null-checked, so the layout
        // must contain calendar_date_display.
        DateExtDTO dateExtDTO = CalendarUtils.getConvertDateExtra(context, selectedDate);

        // visualizza il mese e l'anno nel caledario.
        TextView txtMonth = (TextView) mainActivity.findViewById(R.id.calendar_date_display);
        txtMonth.setText(dateExtDTO.getDsMonth() + " " + dateExtDTO.getYear());

        // crea un adattatore attraverso la data selezionata.
        CalendarAdapter calendarAdapter = new CalendarAdapter(mainActivity, listDayEvent, selectedDate);

        // evidenzia il giorno della data selezionata
        if (defaultSelect) {
            // The day of the month is passed as the adapter position. On month navigation nothing
            // is preselected.
            calendarAdapter.setSelectedPosition(selectedDate.getDay());
        }

        gridView.setAdapter(calendarAdapter);

        // After moving to another month the FAB is left in the hidden state while its view stays
        // VISIBLE, so a later FabShow, which acts only on a hidden button, can bring it back.
        if(defaultSelect == false) {
            FabView abstractFabView = getMFab();
            if (abstractFabView != null){
                abstractFabView.hideFab();
                abstractFabView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gestione dell'onSwipeRight o Left, nei casi in cui l'utente effettua uno swipe sulla gridView.
     * Permette di far scorrere tra gli intervalli di tempo permessi.
     */
    private void startGestureGrid() {
        if (gridView != null) {
            // Swiping right goes to the previous month and swiping left to the next, matching the
            // arrow buttons.
            gridView.setOnTouchListener(new OnSwipeTouchListener(context) {
                public void onSwipeRight() {
                    setCalendarPrevMonth();
                }

                public void onSwipeLeft() {
                    setCalendarNextMonth();
                }
            });
        }
    }

    /**
     * Gestione delle frecce, next e prev, per far scorrere la pagina tra tutti gli intervalli permessi.
     */
    private void startGestureArrow() {
        LinearLayout calendarPrevButton = (LinearLayout) mainActivity.findViewById(R.id.calendar_prev_button);
        if(calendarPrevButton != null) calendarPrevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCalendarPrevMonth();
            }
        });

        LinearLayout calendarNextButton = (LinearLayout) mainActivity.findViewById(R.id.calendar_next_button);
        if(calendarNextButton != null) calendarNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCalendarNextMonth();
            }
        });
    }

    /**
     * Imposta il calendario nel mese precedente.
     */
    public void setCalendarPrevMonth() {
        // selectedDate is changed in place, and no lower limit is checked for going back.
        CalendarUtils.setPrevMonth(selectedDate);

        listDayEvent = sqLiteWEvent.getListMonthEvent(selectedDate);

        startGridCalendar(false);
    }

    /**
     * Imposta il calendario nel mese successivo.
     */
    public void setCalendarNextMonth() {
        // Moving forward is bounded. When the limit is hit, selectedDate reports
        // getIsLimitedError, the grid is not rebuilt and only a toast is shown.
        CalendarUtils.setNextMonthLimited(selectedDate);

        if (selectedDate.getIsLimitedError()) {
            Toast.makeText(context, R.string.swipe_limited_right, Toast.LENGTH_SHORT).show();
        } else {
            listDayEvent = sqLiteWEvent.getListMonthEvent(selectedDate);

            startGridCalendar(false);
        }
    }

}
