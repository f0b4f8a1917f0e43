/*
 * Covers the goals page of the main screen and the goal editor for a local goal and for a goal
 * shared through the stub web service. Test data is written through DAOs and `App` helpers. Goals
 * are then typed in through the editor's choosers, date pickers and number picker, using the
 * `add`, `date` and `number` helpers. Scores are checked in the database, in the list row, in the
 * editor tabs and, for shared goals, on the server. The `rowAction` and `delete` helpers reach
 * view and delete mode through the action area of the first list row.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.TestWebService;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWInfo;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.bravelin.SexBook.stubs.webservice.WebServiceStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoalActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void goalsPageAddsViewsModifiesAndDeletesAGoalWithItsScore() throws Exception {
        TestWebService.get();
        SQLiteDatabase db = OpenDB.openDB(context);
        String ann = App.partner(db, "Ann", false).getIdPartner();
        DateIntDTO today = CalendarUtils.getToday();
        // Two kisses and one sex activity with Ann today. Only the kisses must count toward the
        // goal below.
        event(db, today, ann, Constants.UUID_IMAGE_ITEM_ACTIVITY_KISS);
        event(db, today, ann, Constants.UUID_IMAGE_ITEM_ACTIVITY_KISS);
        event(db, today, ann, Constants.UUID_IMAGE_ITEM_ACTIVITY_SEX);

        // The goal runs from the 1st to the last day of this month, so today's events fall inside
        // it.
        MainActivity main = goalsPage();
        GoalActivity add = add(main, "Kisses", 1, CalendarUtils.getLastDayOfMonth(today), main.getString(R.string.activity_kiss));
        number(add, 4);
        App.menu(add).performIdentifierAction(R.id.action_save, 0);
        assertTrue(add.isFinishing());
        App.returnResult(main, add);

        SQLiteWGoal goals = new SQLiteWGoal(context, db);
        GoalDTO saved = goals.getGoalList(null).get(0);
        // The item type of the goal is 2, taken from the second entry of the item type array. The
        // add method is "A" and a local goal has no share type.
        assertEquals(Arrays.asList("Kisses", ann, 2, Constants.UUID_IMAGE_ITEM_ACTIVITY_KISS, 4, 50, "A", null),
                Arrays.asList(saved.getTitle(), saved.getFkPartner(), saved.getTypeItem(), saved.getFkTypeItem(), saved.getNumEvent(), saved.getScore(), saved.getAddMethod(), saved.getTypeShare()));
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        // The score shows as a percentage in the list row, built here straight from the adapter.
        assertEquals("50%", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_row_score)).getText().toString());

        shadowOf(list).performItemClick(0);
        GoalActivity mod = App.follow(main, GoalActivity.class);
        // A local goal has three tabs. The shared one in the next test has four.
        assertEquals(3, ((ViewPager) mod.findViewById(R.id.viewPagerGoal)).getAdapter().getCount());
        assertEquals("50%", ((TextView) mod.findViewById(R.id.txt_tab_goal_score_goal)).getText().toString());
        EditText title = (EditText) mod.findViewById(R.id.edt_tab_goal_title_goal);
        title.setText("");
        App.menu(mod).performIdentifierAction(R.id.action_save, 0);
        assertEquals(1, ((ViewPager) mod.findViewById(R.id.viewPagerGoal)).getCurrentItem()); // the Goal tab, behind Score
        title.setText("Kisses");
        number(mod, 2);
        App.menu(mod).performIdentifierAction(R.id.action_save, 0);
        App.returnResult(main, mod);
        assertEquals(100, goals.getGoalList(null).get(0).getScore());

        GoalActivity view = rowAction(main, "View");
        assertEquals(3, ((ViewPager) view.findViewById(R.id.viewPagerGoal)).getAdapter().getCount());
        assertFalse(view.findViewById(R.id.edt_tab_goal_title_goal).isEnabled());
        assertFalse(App.menu(view).findItem(R.id.action_save).isVisible());
        // Leaving view mode with back just returns, and nothing is saved.
        view.onBackPressed();
        App.returnResult(main, view);

        GoalActivity del = delete(main);
        App.idle(10);
        assertTrue(del.isFinishing());
        App.returnResult(main, del);
        assertEquals(0, goals.getGoalList(null).size());
        assertEquals(0, ((ListView) main.findViewById(R.id.list_of_item)).getAdapter().getCount());

        // the free version keeps three goals of one's own
        for (int i = 0; i < 3; i++) {
            // The three goals go in through the DAO with today as both dates. Reopening the goals
            // page then shows the favourite button instead of the add button.
            GoalDTO goal = goals.getEmptyGoal();
            goal.setFrom(today);
            goal.setTo(today);
            goals.insertNewGoal(goal);
        }
        // Item 8 of the side menu opens the goals page. It is clicked again so the page reloads
        // with the new goals.
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(8);
        App.idle(1000);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fabButton).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabButtonSec).getVisibility());
    }

    @Test
    public void aSharedGoalReachesTheServerWithItsPartnerAndItemAndShowsMembersAndItsQrCode() throws Exception {
        WebServiceStub server = TestWebService.get();
        SQLiteDatabase db = OpenDB.openDB(context);
        String ann = App.partner(db, "Ann", false).getIdPartner();
        // A custom activity item is used so that the test can check that the item itself is sent
        // to the server with the goal.
        ItemDTO tickle = App.customItem(db, "activity", "Tickle");
        DateIntDTO today = CalendarUtils.getToday();
        event(db, today, ann, tickle.getIdItem());

        MainActivity main = goalsPage();
        // From and to are both today, and the single tickle event then gives a score of 100.
        GoalActivity add = add(main, "Tickles", today.getDay(), today.getDay(), "Tickle");
        // Ticking share and giving a nickname makes the saved goal shared. Its id is read before
        // saving so the server can be asked for it.
        add.findViewById(R.id.chk_tab_goal_share).performClick();
        ((EditText) add.findViewById(R.id.edt_tab_goal_nickname)).setText("Anna");
        String id = add.getGoal().getIdGoal();
        App.menu(add).performIdentifierAction(R.id.action_save, 0);
        App.returnResult(main, add);
        // The upload runs in the background, so the test waits until both the item and the partner
        // have reached the stub.
        App.await(() -> server.item(tickle.getIdItem()) != null && server.partner(ann) != null);

        String idApp = new SQLiteWInfo(context, db).getIdApp();
        assertEquals(idApp, server.sharedGoalOwner(id));
        assertTrue(server.sharedGoal(id).contains("\"title\":\"Tickles\""));
        // The owner's own score entry must be the only one. The regex strips each " @" plus digits
        // from it, so the assert does not depend on that part.
        assertEquals("[" + id + "/" + idApp + " Anna 100]", server.scores(id).toString().replaceAll(" @\\d+", ""));
        assertTrue(server.partner(ann).contains("\"name\":\"Ann\""));
        assertTrue(server.item(tickle.getIdItem()).contains("\"title\":\"Tickle\""));

        shadowOf((ListView) main.findViewById(R.id.list_of_item)).performItemClick(0);
        GoalActivity view = App.follow(main, GoalActivity.class);
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewPagerGoal);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Tab 2 lists the members once the server answers, so the test waits for the first
        // nickname to appear.
        App.await(() -> "Anna".equals(((TextView) view.findViewById(R.id.txt_tab_goal_nickname_1)).getText().toString()));
        assertEquals("100%\n", ((TextView) view.findViewById(R.id.txt_tab_goal_score_1)).getText().toString());
        pager.setCurrentItem(3);
        App.idle(100);
        // The QR code on tab 3 encodes the goal's id.
        assertEquals(id, App.qrText((ImageView) view.findViewById(R.id.img_goal_view_goal_qrcode)));
        // a screen left before the members arrive is not drawn on
        ActivityController<GoalActivity> left = Robolectric.buildActivity(GoalActivity.class, view.getIntent()).setup();
        // A second screen asks for the members and is destroyed before the answer arrives. The
        // test then waits for the request, lets the answer land, and passes if nothing fails.
        int asked = server.requestLog().size();
        ((ViewPager) left.get().findViewById(R.id.viewPagerGoal)).setCurrentItem(2);
        left.pause().stop().destroy();
        App.await(() -> server.requestLog().size() > asked);
        Thread.sleep(500);
        App.idle(100);
        view.onBackPressed();
        App.returnResult(main, view);

        delete(main);
        // Deleting the shared goal also removes it and its scores from the server, so the test
        // waits for that.
        App.await(() -> server.sharedGoal(id) == null);
        assertEquals(0, server.scores(id).size());
    }

    /**
     * Inserts one event on the given day through the DAO. It is linked to one partner and one
     * activity item.
     */
    private void event(SQLiteDatabase db, DateIntDTO day, String partner, String activity) {
        SQLiteWEvent dao = new SQLiteWEvent(context, db);
        EventDTO event = dao.getEmptyEvent();
        event.setDateEvent(day);
        event.setListFkSelectedPartner(new ArrayList<>(Arrays.asList(partner)));
        event.setListFkSelectedActivities(new ArrayList<>(Arrays.asList(activity)));
        dao.insertNewEvent(event);
    }

    /**
     * Launches the main screen and opens the goals page, which is item 8 of the side menu.
     */
    private static MainActivity goalsPage() {
        MainActivity main = App.launchMain();
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(8);
        App.idle(1000);
        return main;
    }

    /** The add button, then a goal with Ann and an activity on days of this month, typed in as a user would. */
    private static GoalActivity add(MainActivity main, String title, int fromDay, int toDay, String activity) {
        App.press(main.findViewById(R.id.fabButton));
        GoalActivity add = App.follow(main, GoalActivity.class);
        ((EditText) add.findViewById(R.id.edt_tab_goal_title_goal)).setText(title);
        add.findViewById(R.id.cmb_tab_goal_partner).performClick();
        App.choose("Ann");
        add.findViewById(R.id.dat_tab_goal_dateFrom).performClick();
        date(fromDay);
        add.findViewById(R.id.dat_tab_goal_dateTo).performClick();
        date(toDay);
        add.findViewById(R.id.cmb_tab_goal_itemType).performClick();
        // Entry 1 of the item type array is the type that lets the item chooser list activities by
        // name.
        App.choose(add.getResources().getStringArray(R.array.goal_type_item)[1]);
        add.findViewById(R.id.cmb_tab_goal_item).performClick();
        App.choose(activity);
        return add;
    }

    /**
     * `DateIntDTO` counts months from 1 and `DatePicker` counts them from 0, so the month is
     * lowered by one. The day is always in the current month and year.
     */
    private static void date(int day) {
        DateIntDTO today = CalendarUtils.getToday();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getDatePicker().updateDate(today.getYear(), today.getMonth() - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(10);
    }

    /** Turns the number picker as a finger would. */
    private static void number(GoalActivity goal, int value) {
        NumberPicker number = (NumberPicker) goal.findViewById(R.id.npk_tab_goal_number);
        int old = number.getValue();
        // Setting the value in code does not call the change listener, so the listener is called
        // here with the old and new values.
        number.setValue(value);
        shadowOf(number).getOnValueChangeListener().onValueChange(number, old, value);
    }

    /**
     * Builds the first row's view from the adapter, clicks its action area, and picks the menu
     * entry with the given text.
     */
    private static GoalActivity rowAction(MainActivity main, String action) {
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        list.getAdapter().getView(0, null, list).findViewById(R.id.linearLayoutAction).performClick();
        App.choose(action);
        return App.follow(main, GoalActivity.class);
    }

    /**
     * Opens the first goal in delete mode, asks for deletion and confirms the dialog with its
     * positive button.
     */
    private static GoalActivity delete(MainActivity main) {
        GoalActivity del = rowAction(main, "Delete");
        App.menu(del).performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return del;
    }
}
