/*
 * Drives the event editor through the event list, in a Robolectric UI test against the app's local
 * database and the test web service. The first test adds an event from the list's add button. It
 * fills in all three tabs and checks the saved row, one link row per chosen item, a recomputed
 * goal score and the goal upload. The second test opens an existing event in turn for
 * modification, read-only viewing and deletion. The `time` helper drives the time picker the way a
 * user would, and it is shared by both tests.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.TimePickerDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.TestWebService;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventActivityTest {
    /**
     * Computed when each test instance is built, so every test works on the current day in the
     * string form that `App.eventList` and `App.event` take.
     */
    private final String today = CalendarUtils.getToday().toString();

    @Test
    public void addAnEventThroughItsTabsSavesItAndItsLinksAndRecomputesTheGoals() throws Exception {
        // The test web service is started before anything saves, so that the goal update sent
        // after the save has a server to reach.
        TestWebService.get();
        String myself = App.query("select id_partner from partner where type_partner = 'M'").get(0);
        String practice = App.query("select id_practice from sex_practices order by title").get(0);
        // The goal is written straight into the table with score 0 and a range from 2000 to 2999,
        // so today falls inside it. It targets 2 events of the first practice by title, which
        // gives the score recomputed after the save something to change.
        OpenDB.openDB(RuntimeEnvironment.getApplication()).execSQL("insert into goal (id_goal, title, add_method, from_date, to_date, num_event, fk_partner, type_item, fk_type_item, score, type_share)"
                + " values ('goal', 'Twice', 'A', '20000101', '29991231', 2, ?, 4, ?, 0, 'M')", new Object[]{myself, practice});
        EventListActivity list = App.eventList(today);
        App.press(list.findViewById(R.id.fabButton));
        EventActivity event = App.follow(list, EventActivity.class);
        assertEquals("action_add", event.getIntent().getStringExtra("action"));
        // An add starts with an empty item id rather than a missing one.
        assertEquals("", event.getIntent().getStringExtra("item_id"));
        ViewPager pager = (ViewPager) event.findViewById(R.id.viewPagerEvent);
        assertEquals(3, pager.getAdapter().getCount());

        // Saving from the last tab with no title must fail. The toast names the title field, the
        // pager goes back to tab 0, and the activity stays open.
        pager.setCurrentItem(2);
        // The pager needs the main looper to run before its tab fragments and menu are ready.
        App.idle(100);
        App.menu(event).performIdentifierAction(R.id.action_save, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(event.getString(R.string.tab_event__textTitle)));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(event.isFinishing());

        ((EditText) event.findViewById(R.id.edt_tab_event_title)).setText("Dinner");
        ((RatingBar) event.findViewById(R.id.barSatisfaction)).setRating(4);
        // Each chooser opens a dialog, and `App.choose` picks an entry by its position in it.
        event.findViewById(R.id.cmb_tab_event_location).performClick();
        App.choose(1);
        event.findViewById(R.id.cmb_tab_event_partners).performClick();
        App.choose(0);
        assertEquals(Arrays.asList(myself), event.getEvent().getListFkSelectedPartner());
        time(event, R.id.tim_tab_event_startTime, 20, 30);
        time(event, R.id.tim_tab_event_endTime, 21, 15);
        // Tab 1 holds the extra-power box, the contraceptive and the four multiple choices, so it
        // has to be shown before those views are looked up.
        pager.setCurrentItem(1);
        App.idle(100);
        event.findViewById(R.id.chk_tab_event_use_extra_power).performClick();
        event.findViewById(R.id.cmb_tab_event_contraceptive).performClick();
        App.choose(1);
        for (int id : new int[]{R.id.cmb_tab_event_practices, R.id.cmb_tab_event_positions, R.id.cmb_tab_event_activities, R.id.cmb_tab_event_gadgets}) {
            event.findViewById(id).performClick();
            App.choose(0);
        }
        pager.setCurrentItem(2);
        App.idle(100);
        ((EditText) event.findViewById(R.id.edt_tab_event_note)).setText("by candlelight");
        App.menu(event).performIdentifierAction(R.id.action_save, 0);
        // A saved event finishes with result code 102. The delete in the other test ends with the
        // same code.
        assertEquals(102, shadowOf(event).getResultCode());

        String day = CalendarUtils.getConvertDBDate(CalendarUtils.getToday());
        // Times are stored as HHmm without a colon. For example, 20:30 becomes '2030'. The date is
        // stored in the database form given by `getConvertDBDate`.
        String id = App.query("select id_event from event where title = 'Dinner' and date_event = ? and time_init = '2030' and time_end = '2115' and satisfaction = 4"
                + " and fk_location is not null and use_extra_power = 1 and fk_contraceptive is not null and note = 'by candlelight'", day).get(0);
        for (String table : new String[]{"r_event_partner", "r_event_practice", "r_event_position", "r_event_activity", "r_event_gadget"}) {
            assertEquals(table, 1, App.query("select * from " + table + " where fk_event = ?", id).size());
        }
        // The goal had a target of 2 events and score 0. The test expects 50 once this event has
        // been counted toward it.
        assertEquals(Arrays.asList("50"), App.query("select score from goal"));
        // The goal upload does not end with the save. The loop waits for it for at most 50 rounds
        // of looper idling plus a 20 ms sleep.
        for (int i = 0; i < 50 && !TestWebService.get().requestLog().contains("ws_goals_update.php"); i++) {
            App.idle(100);
            Thread.sleep(20);
        }
        assertTrue(TestWebService.get().requestLog().contains("ws_goals_update.php"));
        // The event's result is handed back to the list, which then reloads and shows the new
        // event as its only row.
        App.returnResult(list, event);
        assertEquals(1, ((ListView) list.findViewById(R.id.list_of_item)).getAdapter().getCount());
    }

    @Test
    public void modifyViewAndDeleteAnEventOfTheList() {
        // One timed event with no partner argument. Row 0 of the list is therefore this event.
        EventDTO walk = App.event(today, "Walk", "0900", null);
        EventListActivity list = App.eventList(today);
        // A plain row click opens the event for modification, with no row menu.
        shadowOf((ListView) list.findViewById(R.id.list_of_item)).performItemClick(0);
        EventActivity event = App.follow(list, EventActivity.class);
        assertEquals("action_mod", event.getIntent().getStringExtra("action"));
        ((EditText) event.findViewById(R.id.edt_tab_event_title)).setText("Long walk");
        App.menu(event).performIdentifierAction(R.id.action_save, 0);
        assertEquals(Arrays.asList("Long walk"), App.query("select title from event where id_event = ?", walk.getIdEvent()));
        App.returnResult(list, event);

        // Option 1 of the row menu opens a read-only view. Save and delete are hidden and fields
        // are disabled, and leaving with back gives result code 101.
        event = App.rowMenu(list, 1, EventActivity.class);
        assertFalse(App.menu(event).findItem(R.id.action_save).isVisible());
        assertFalse(App.menu(event).findItem(R.id.action_delete).isVisible());
        assertFalse(event.findViewById(R.id.edt_tab_event_title).isEnabled());
        event.onBackPressed();
        assertEquals(101, shadowOf(event).getResultCode());
        App.returnResult(list, event);

        // Option 3 opens the event with delete shown. A negative answer to the confirm dialog
        // leaves it open, and a positive one deletes the event and its partner links.
        event = App.rowMenu(list, 3, EventActivity.class);
        assertTrue(App.menu(event).findItem(R.id.action_delete).isVisible());
        App.menu(event).performIdentifierAction(R.id.action_delete, 0);
        App.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(event.isFinishing());
        App.menu(event).performIdentifierAction(R.id.action_delete, 0);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(102, shadowOf(event).getResultCode());
        assertEquals(0, App.query("select * from event").size());
        assertEquals(0, App.query("select * from r_event_partner").size());
        App.returnResult(list, event);
        assertEquals(0, ((ListView) list.findViewById(R.id.list_of_item)).getAdapter().getCount());
    }

    /**
     * Clicks the time field, sets the latest TimePickerDialog and confirms it. The field must then
     * show zero-padded HH:MM, so 21 and 15 give "21:15".
     */
    private static void time(EventActivity event, int id, int hour, int minute) {
        event.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(String.format("%02d:%02d", hour, minute), ((TextView) event.findViewById(id)).getText().toString());
    }
}
