/*
 * Drives the event list screen for the date picked in EventListActivity. The constructor opens one
 * database connection and hands it to the event and favorite-event DAOs. goActivity is the entry
 * point: it checks license limits to decide whether the add button and the favorites button
 * appear, then calls startListView to fill the list. Taps on rows, buttons and dialog choices all
 * end in goAction, which starts EventActivity or FavoriteEventActivity for a result. The two
 * enabled flags set in goActivity control whether startListView hides and shows the buttons while
 * scrolling.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.bussiness.activity.EventListActivity;
import org.bravelin.SexBook.bussiness.activity.FavoriteEventActivity;
import org.bravelin.SexBook.bussiness.converter.ConverterEventAndFavorite;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionExtendDTO;
import org.bravelin.SexBook.integration.dao.dto.FindEventDTO;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.presentation.adapter.ListEventAdapter;
import org.bravelin.SexBook.presentation.dialog.impl.DialogIconSingleChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CalendarUtils;

public class EventListActivityManager extends AManager {


    private EventListActivity eventListActivity;

    private Context context;

    private SQLiteDatabase connectDB;

    private SQLiteWEvent sqLiteWEvent;

    private SQLiteWFavoriteEvent sqLiteWFavoriteEvent;

    /**
     * Loaded only in goActivity, and only when the favorites button is enabled; FabSecActionExec
     * reads it, so that button must not act before goActivity has run.
     */
    private ArrayList<FavoriteEventDTO> listFavoriteEvent;

    private LicenseManager licenseManager;

    /**
     * Set in goActivity before startListView reads it; if false, no scroll listener is attached
     * and the add button never auto-hides.
     */
    private Boolean enabledFabScrool = false;

    /**
     * True only when the favorites button was shown, so the scroll listener never shows a button
     * that was never set up.
     */
    private Boolean enabledFabSecScrool = false;

    /**
     * One connection from OpenDB is shared by both DAOs, so they read the same database through
     * one handle.
     */
    public EventListActivityManager(EventListActivity eventListActivity) {

        this.eventListActivity = eventListActivity;
        this.context = eventListActivity.getApplicationContext();

        connectDB = OpenDB.openDB(context);

        sqLiteWEvent = new SQLiteWEvent(context, connectDB);

        sqLiteWFavoriteEvent = new SQLiteWFavoriteEvent(context, connectDB);

        licenseManager = new LicenseManager(eventListActivity);

    }

    public void goActivity() {

        // The favorites button is nested inside this check: it can appear only when the add button
        // does, that is, when functionality 300 is visible and the stored event count is below its
        // item limit. With a limit of 10 and 10 events, neither button appears.
        LicenseDTO licenseDTO = licenseManager.getLicenseFunctionality(300);
        if (licenseDTO.isVisible()) {
            if (sqLiteWEvent.getNumEvent() < licenseDTO.getItemMax()) {
                FabInit(eventListActivity, R.mipmap.fab_add, View.VISIBLE);
                enabledFabScrool = true;
                licenseDTO = licenseManager.getLicenseFunctionality(401);
                if (licenseDTO.isVisible()) {
                    // With no favorites saved there is nothing to choose from, so the favorites
                    // button stays off and the list stays unloaded.
                    if (sqLiteWFavoriteEvent.getNumFavoriteEvent() > 0) {
                        listFavoriteEvent = sqLiteWFavoriteEvent.getFavoriteEventList();
                        FabSecInit(eventListActivity, R.mipmap.fab_sec_favorite, View.VISIBLE);
                        enabledFabSecScrool = true;
                    }
                }
            }
        }

        // Runs whether or not any button was enabled, so the list is always filled.
        startListView();

    }

    public void FabActionExec() {

        // An empty event with its id cleared is passed as the item for "action_add", so
        // EventActivity gets no existing id to load.
        EventDTO eventDTO = sqLiteWEvent.getEmptyEvent();
        eventDTO.setIdEvent("");
        goAction(eventDTO, "action_add");
        // The add button is shown again after the delay defined in Main.
        FabShowDelay(eventListActivity, Main.FAB_DELAY_TIME);

    }

    public void FabSecActionExec() {

        // Favorites are converted to code/description rows; each row's code becomes the event id
        // passed on when it is picked.
        final ArrayList<CodeDescriptionExtendDTO> choiseFavoriteEvent = ConverterEventAndFavorite.convertFavoriteEvent2CodeDescriptionExtend(listFavoriteEvent);
        new DialogIconSingleChoise(eventListActivity, R.string.alertd_title_select_favorite, R.mipmap.alertd_list
                , choiseFavoriteEvent) {
            @Override
            public void iconSelected(AdapterView<?> parent, View view,
                                     int position, long id) {

                EventDTO eventDTO = new EventDTO();
                // The position picked in the dialog indexes choiseFavoriteEvent, the same list the
                // dialog shows, so the code matches the tapped row.
                eventDTO.setIdEvent(choiseFavoriteEvent.get(position).getCode());
                goAction(eventDTO, "action_event_from_favorite");
                // The favorites button is shown again whether a favorite is picked or the dialog
                // is cancelled.
                FabSecShow(eventListActivity);

            }

            @Override
            public void questionNegativeSelected() {
                FabSecShow(eventListActivity);
            }
        };


    }

    public void startListView() {

        // The ListView and the divider looked up below must exist in the activity's layout, or
        // these calls fail.
        final ListView listView = (ListView) eventListActivity.findViewById(R.id.list_of_item);

        if (enabledFabScrool) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Buttons are shown only while the first row is at the top. For example, if
                    // row 3 is the first one visible, both are hidden; scrolling back so row 0 is
                    // visible shows them again.
                    if (firstVisibleItem > 0) {
                        FabHide(eventListActivity);
                        if (enabledFabSecScrool) {
                            FabSecHide(eventListActivity);
                        }
                    } else {
                        FabShow(eventListActivity);
                        if (enabledFabSecScrool) {
                            FabSecShow(eventListActivity);
                        }
                    }
                }
            });
        }

        // This DAO is created on each call and uses the connection shared by the others.
        final SQLiteWIcon sqLiteWIcon = new SQLiteWIcon(context, connectDB);

        FindEventDTO findEventDTO= new FindEventDTO();
        // Only events on the date selected in the activity are fetched, after converting that date
        // to the database date format.
        findEventDTO.setEventDate(CalendarUtils.getConvertDBDate(eventListActivity.getDateSelected()));

        final ArrayList<EventDTO> listEvent = sqLiteWEvent.getListEvent(findEventDTO);
        final ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();

        // The adapter gets this manager so that rows can call back into it, for example through
        // choiseAction.
        listView.setAdapter(new ListEventAdapter(context, this, listEvent, listIcon));

        listView.setClickable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes listEvent, the same list given to the adapter, so the tapped
                // row opens its own event for editing.
                EventDTO eventDTO = listEvent.get(position);
                goAction(eventDTO, "action_mod");

            }
        });

        View v = eventListActivity.findViewById(R.id.list_of_item_dividers);
        // INVISIBLE hides the divider but keeps its layout space, so an empty day does not shift
        // the layout.
        if (listEvent.size() > 0) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }

    }

    public void choiseAction(final EventDTO eventDTO) {

        // Functionality 401 decides whether the longer action list, which has a favorite entry, is
        // shown.
        LicenseManager licenseManager = new LicenseManager(eventListActivity);
        final LicenseDTO licenseDTO = licenseManager.getLicenseFunctionality(401);

        int arrayChoiseId = R.array.vmd_choise;
        if (licenseDTO.isVisible()) {
            arrayChoiseId = R.array.fvmd_choise;
        }

        new DialogSingleChoise(eventListActivity, R.string.alertd_title_select_action
                , R.mipmap.alertd_crud, arrayChoiseId) {

            @Override
            public void singleChoiseSelected(int choiseSelected) {

                String action;
                // Without the favorite entry the list is one item shorter. Adding 1 lines its
                // indexes up with the full switch: picking 0 becomes 1, which maps to
                // "action_view".
                if (!licenseDTO.isVisible()) choiseSelected = choiseSelected + 1;

                switch (choiseSelected) {
                    case 0:
                        action = "action_favorite_add";
                        break;
                    case 1:
                        action = "action_view";
                        break;
                    case 2:
                        action = "action_mod";
                        break;
                    case 3:
                        action = "action_del";
                        break;
                    // Any index outside 0 to 3 falls back to viewing the event.
                    default:
                        action = "action_view";
                }

                goAction(eventDTO, action);

            }

        };

    }

    /**
     * Dispatches on the action string, compared ignoring case: only "action_favorite_add" goes to
     * the favorite screen, and every other action opens EventActivity.
     */
    private void goAction(EventDTO eventDTO, String action) {

        if (action.equalsIgnoreCase("action_favorite_add")) {

            Intent eventFavoriteActivity = new Intent(eventListActivity, FavoriteEventActivity.class);
            eventFavoriteActivity.putExtra("action", action);
            eventFavoriteActivity.putExtra("item_id", eventDTO.getIdEvent());
            // Request code 100 is used here; the event screen uses
            // Constants.ACTIVITY_REQUEST_EVENT, so the activity's result handler can tell the two
            // apart.
            eventListActivity.startActivityForResult(eventFavoriteActivity, 100);

        } else {

            Intent eventActivity = new Intent(eventListActivity, EventActivity.class);
            eventActivity.putExtra("action", action);
            eventActivity.putExtra("item_id", eventDTO.getIdEvent());
            // The selected date is passed as text, so the event screen starts on the day shown in
            // the list.
            eventActivity.putExtra("date_selected", eventListActivity.getDateSelected().toString());
            eventListActivity.startActivityForResult(eventActivity, Constants.ACTIVITY_REQUEST_EVENT);

        }

    }

}
