/*
 * Exercises the event list of one day and its ties with the calendar and with favourite events.
 * The list is reached from the main calendar or opened straight for a date. Rows are checked
 * through the adapter's `EventDTO` items with the `titles` helper. The tests cover time ordering,
 * editing through the four-entry row menu, and creating an event from a favourite. They also cover
 * saving an event as a favourite and how the two add buttons show or hide. Each result is fed back
 * with `App.returnResult`, so each check sees the screen after it has reloaded.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventListActivityTest {
    private final String today = CalendarUtils.getToday().toString();

    @Test
    public void listButtonShowsTheDayInTimeOrderAndTheCalendarStaysOnItAfterAnEdit() {
        // The 5th of the previous month is used, so the test must move the calendar back one month
        // before tapping the day.
        DateIntDTO day = CalendarUtils.getPrevMonth(CalendarUtils.getToday());
        day.setDay(5);
        // The events are inserted out of order, and one of them has no time, so that the list's
        // ordering is actually tested.
        App.event(day.toString(), "Evening", "2100", null);
        App.event(day.toString(), "Untimed", null, null);
        EventDTO morning = App.event(day.toString(), "Morning", "0800", null);
        MainActivity main = App.launchMain();
        main.findViewById(R.id.calendar_prev_button).performClick();
        App.idle(100);
        App.day(main, 5).performClick();
        App.press(main.findViewById(R.id.fabButton));
        // The list is started for a result with request code 100. This lets the calendar refresh
        // when it returns.
        assertEquals(100, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        EventListActivity list = App.follow(main, EventListActivity.class);
        assertEquals(day.toString(), list.getIntent().getStringExtra("date_selected"));
        // Timed events come in ascending order: "0800" before "2100". The untimed one goes last.
        assertEquals(Arrays.asList("Morning", "Evening", "Untimed"), titles(list));

        EventActivity event = App.rowMenu(list, 2, EventActivity.class);
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        assertEquals("action_mod", event.getIntent().getStringExtra("action"));
        assertEquals(morning.getIdEvent(), event.getIntent().getStringExtra("item_id"));
        ((EditText) event.findViewById(R.id.edt_tab_event_title)).setText("Dawn");
        App.menu(event).performIdentifierAction(R.id.action_save, 0);
        App.returnResult(list, event);
        // The renamed event keeps its place because the order depends on time, not on the title.
        assertEquals(Arrays.asList("Dawn", "Evening", "Untimed"), titles(list));

        list.onBackPressed();
        // Leaving the list after the edit gives result code 102 to the calendar. The calendar then
        // reloads and redraws the day cell checked below.
        assertEquals(102, shadowOf(list).getResultCode());
        App.returnResult(main, list);
        App.idle(1000);
        assertEquals("+2", ((TextView) App.day(main, 5).findViewById(R.id.txt_ne_grid_day)).getText().toString());
        App.press(main.findViewById(R.id.fabButton));
        // After the reload, the add button still opens the list for the 5th. The calendar has kept
        // its selected day.
        assertEquals(day.toString(), shadowOf(main).getNextStartedActivity().getStringExtra("date_selected"));
    }

    @Test
    public void favouriteButtonCopiesAFavouriteIntoANewEventOfTheDay() {
        // The favourite is built through the DAO with a location, all partners and the first two
        // practices. These let the copied event be checked link by link.
        SQLiteWFavoriteEvent favourites = new SQLiteWFavoriteEvent(RuntimeEnvironment.getApplication());
        FavoriteEventDTO favourite = favourites.getEmptyFavoriteEvent();
        favourite.setTitleFavoriteEvent("Usual");
        favourite.setTitle("Saturday night");
        favourite.setExtraPower(true);
        favourite.setFkSelectedLocation(App.query("select id_item from item where type = 'location'").get(0));
        favourite.setListFkSelectedPartner(new ArrayList<String>(App.query("select id_partner from partner")));
        favourite.setListFkSelectedPractices(new ArrayList<String>(App.query("select id_practice from sex_practices").subList(0, 2)));
        favourites.insertNewFavoriteEvent(favourite);
        EventListActivity list = App.eventList(today);

        // The second button lists the favourites in a grid, which the dialog shows as the first
        // child of its custom frame.
        App.press(list.findViewById(R.id.fabButtonSec));
        FrameLayout custom = (FrameLayout) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.support.v7.appcompat.R.id.custom);
        GridView choices = (GridView) custom.getChildAt(0);
        assertEquals(1, choices.getAdapter().getCount());
        shadowOf(choices).performItemClick(0);
        EventActivity event = App.follow(list, EventActivity.class);
        // The new event is opened with the favourite's id as item id. Its fields are filled in
        // from the favourite before anything is typed.
        assertEquals("action_event_from_favorite", event.getIntent().getStringExtra("action"));
        assertEquals(favourite.getIdFavoriteEvent(), event.getIntent().getStringExtra("item_id"));
        assertEquals("Saturday night", ((EditText) event.findViewById(R.id.edt_tab_event_title)).getText().toString());
        App.menu(event).performIdentifierAction(R.id.action_save, 0);
        assertEquals(102, shadowOf(event).getResultCode());

        String id = App.query("select id_event from event where title = 'Saturday night' and date_event = ? and use_extra_power = 1 and fk_location = ?",
                CalendarUtils.getConvertDBDate(CalendarUtils.getToday()), favourite.getFkSelectedLocation()).get(0);
        // The two practices and every partner of the favourite must be linked to the new event.
        // The counts show that the links are copied and not shared.
        assertEquals(2, App.query("select * from r_event_practice where fk_event = ?", id).size());
        assertEquals(favourite.getListFkSelectedPartner().size(), App.query("select * from r_event_partner where fk_event = ?", id).size());
        App.returnResult(list, event);
        assertEquals(Arrays.asList("Saturday night"), titles(list));
    }

    @Test
    public void rowMenuSavesAnEventAsAFavouriteOnceItIsNamed() {
        EventDTO picnic = App.event(today, "Picnic", "1500", null);
        EventListActivity list = App.eventList(today);
        // Option 0 of the row menu opens the favourite editor, filled in from the event with that
        // event's id.
        FavoriteEventActivity favourite = App.rowMenu(list, 0, FavoriteEventActivity.class);
        assertEquals("action_favorite_add", favourite.getIntent().getStringExtra("action"));
        assertEquals(picnic.getIdEvent(), favourite.getIntent().getStringExtra("item_id"));
        assertEquals(favourite.getString(R.string.activity_subtitle_favorite_event_add), favourite.getSupportActionBar().getSubtitle());
        assertEquals("Picnic", ((EditText) favourite.findViewById(R.id.edt_tab_favorite_event_title)).getText().toString());

        // The favourite's own name is required. Without it, saving shows a toast naming that field
        // and the screen stays open.
        App.menu(favourite).performIdentifierAction(R.id.action_save, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(favourite.getString(R.string.tab_favorite_event__textTitleFavoriteEvent)));
        assertFalse(favourite.isFinishing());
        ((EditText) favourite.findViewById(R.id.edt_tab_favorite_event_title_favorite)).setText("Sunday picnic");
        App.menu(favourite).performIdentifierAction(R.id.action_save, 0);
        // A saved favourite finishes with result code 402. The favourite copies the event's title
        // and its one partner link.
        assertEquals(402, shadowOf(favourite).getResultCode());
        String id = App.query("select id_favorite_event from favorite_event where title_favorite_event = 'Sunday picnic' and title = 'Picnic'").get(0);
        assertEquals(1, App.query("select * from r_favorite_event_partner where fk_favorite_event = ?", id).size());
        App.returnResult(list, favourite);
        // Saving a favourite leaves the day's events unchanged.
        assertEquals(Arrays.asList("Picnic"), titles(list));

        // the event deleted meanwhile leaves nothing to copy: the screen just closes
        new SQLiteWEvent(list).delEvent(picnic);
        assertTrue(App.rowMenu(list, 0, FavoriteEventActivity.class).isFinishing());
    }

    @Test
    public void addButtonsFollowTheFreeLimitOfEventsAndNeedAFavourite() {
        EventListActivity list = App.eventList(today);
        assertEquals(View.VISIBLE, list.findViewById(R.id.fabButton).getVisibility());
        // On an empty database, only the plain add button shows. The favourite button stays
        // invisible while no favourite exists.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.fabButtonSec).getVisibility());

        SQLiteDatabase db = OpenDB.openDB(RuntimeEnvironment.getApplication());
        // The 500 old events on a past date go straight into the table. They fill the event count
        // without touching today's list, and the freshly opened list then hides the add button.
        for (int i = 0; i < 500; i++) {
            db.execSQL("insert into event (id_event, date_event, title) values (?, '20200101', 'old')", new Object[]{OpenDB.getUniqueID()});
        }
        assertEquals(View.INVISIBLE, App.eventList(today).findViewById(R.id.fabButton).getVisibility());
    }

    /**
     * Returns the titles of the list's rows in adapter order, read from each row's `EventDTO`.
     */
    private static List<String> titles(EventListActivity list) {
        ListView rows = (ListView) list.findViewById(R.id.list_of_item);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            titles.add(((EventDTO) rows.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
