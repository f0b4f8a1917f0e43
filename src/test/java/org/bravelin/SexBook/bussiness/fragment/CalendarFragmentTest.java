/*
 * Robolectric tests of the calendar page: a month grid made of a day-name header row and six weeks
 * of day cells, event markers, which days can be tapped, and moving between months. Months change
 * through the arrow buttons, horizontal swipes across the header row, the change-date menu item,
 * and an accessibility scroll in landscape. Events are seeded with App.event before launch.
 * Helpers read cell texts and send a synthetic three-point touch stroke.
 */
package org.bravelin.SexBook.bussiness.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.presentation.view.FabView;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarFragmentTest {
    private final DateIntDTO today = CalendarUtils.getToday();
    private final DateIntDTO lastMonth = CalendarUtils.getPrevMonth(today);

    @Test
    public void monthGridShowsTheEventsOfEachDayAndMovesByArrowAndSwipeUpToThisMonth() {
        // Setting the day to 1 puts the "Past" event on the first day of last month, and toString
        // gives the date key that App.event takes.
        lastMonth.setDay(1);
        App.event(today.toString(), "Late", "2200", null);
        App.event(today.toString(), "Early", "0700", null);
        App.event(lastMonth.toString(), "Past", null, null);
        MainActivity main = App.launchMain();
        GridView grid = (GridView) main.findViewById(R.id.calendar_grid);
        FabView fab = (FabView) main.findViewById(R.id.fabButton);
        assertEquals(month(main, today), text(main, R.id.calendar_date_display));
        // The first header cell shows entry 2 of short_day, which fixes the weekday the grid
        // starts on.
        assertEquals(main.getResources().getStringArray(R.array.short_day)[2], ((TextView) grid.getChildAt(0).findViewById(R.id.txt_grid_title_day)).getText().toString());

        View first = App.day(main, 1);
        // The cell before day 1 belongs to last month: it shows last month's final day number and
        // has no click listener.
        View before = grid.getChildAt(grid.indexOfChild(first) - 1);
        assertEquals(String.valueOf(CalendarUtils.getLastDayOfMonth(lastMonth)), text(before, R.id.txt_grid_day));
        assertFalse(before.hasOnClickListeners());
        View todayCell = App.day(main, today.getDay());
        assertNotNull(((ImageView) todayCell.findViewById(R.id.img_grid_day)).getDrawable());
        assertEquals("+1", text(todayCell, R.id.txt_ne_grid_day));
        assertTrue(todayCell.hasOnClickListeners());
        // Later days of the current month cannot be tapped; the guard skips this check when today
        // is the month's last day.
        if (today.getDay() < CalendarUtils.getLastDayOfMonth(today)) {
            assertFalse(App.day(main, today.getDay() + 1).hasOnClickListeners());
        }

        // Moving forward past the current month is refused with a toast, and the header stays the
        // same.
        main.findViewById(R.id.calendar_next_button).performClick();
        assertEquals(main.getString(R.string.swipe_limited_right), ShadowToast.getTextOfLatestToast());
        assertEquals(month(main, today), text(main, R.id.calendar_date_display));

        main.findViewById(R.id.calendar_prev_button).performClick();
        App.idle(100);
        assertEquals(month(main, lastMonth), text(main, R.id.calendar_date_display));
        assertTrue(fab.isHidden());
        View day1 = App.day(main, 1);
        assertNotNull(((ImageView) day1.findViewById(R.id.img_grid_day)).getDrawable());
        assertEquals("", text(day1, R.id.txt_ne_grid_day));
        assertNull(((ImageView) App.day(main, 2).findViewById(R.id.img_grid_day)).getDrawable());
        // Every day of a past month can be tapped, including its last.
        assertTrue(App.day(main, CalendarUtils.getLastDayOfMonth(lastMonth)).hasOnClickListeners());
        App.day(main, 2).performClick();
        assertFalse(fab.isHidden());

        // A leftward stroke from x 250 to x 20 moves forward to the current month; the reverse
        // stroke goes back again.
        swipe(grid, 250, 20);
        assertEquals(month(main, today), text(main, R.id.calendar_date_display));
        swipe(grid, 20, 250);
        assertEquals(month(main, lastMonth), text(main, R.id.calendar_date_display));
    }

    @Test
    public void todayMenuGoesBackToTheCurrentMonthAndSelectsToday() {
        MainActivity main = App.launchMain();
        main.findViewById(R.id.calendar_prev_button).performClick();
        main.findViewById(R.id.calendar_prev_button).performClick();
        App.idle(100);
        // Two back presses go two months back.
        assertEquals(month(main, CalendarUtils.getPrevMonth(lastMonth)), text(main, R.id.calendar_date_display));

        // The change-date item jumps back to the current month and selects today, so the fab then
        // starts an activity with date_selected equal to today's key.
        App.menu(main).performIdentifierAction(R.id.action_change_date, 0);
        App.idle(100);
        assertEquals(month(main, today), text(main, R.id.calendar_date_display));
        App.press(main.findViewById(R.id.fabButton));
        assertEquals(today.toString(), shadowOf(main).getNextStartedActivity().getStringExtra("date_selected"));
    }

    @Test
    @Config(qualifiers = "land")
    public void gridScrolledToItsLastWeekShowsTheDaysThere() {
        MainActivity main = App.launchMain();
        GridView grid = (GridView) main.findViewById(R.id.calendar_grid);
        // This is the child index of the first next-month cell. For example, if day 1 sits at
        // index 10 in a 30-day month, it is 40, and the last cell, at 48, then shows 49 - 40 = 9.
        int nextMonth = grid.indexOfChild(App.day(main, 1)) + CalendarUtils.getLastDayOfMonth(today);
        // the six weeks don't fit a landscape screen; a screen reader scrolls them
        grid.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        App.idle(1000);
        // After the forward scroll, the last of the 49 cells, at position 48, is visible.
        assertEquals(48, grid.getLastVisiblePosition());
        assertEquals(String.valueOf(49 - nextMonth), text(grid.getChildAt(grid.getChildCount() - 1), R.id.txt_grid_day));
    }

    private static String month(MainActivity main, DateIntDTO date) {
        // Builds the header text as it is displayed: the month name, a space and the year.
        return main.getResources().getStringArray(R.array.month)[date.getMonth()] + " " + date.getYear();
    }

    private static String text(Object parent, int id) {
        // The parent can be either a view or the activity; anything else fails the MainActivity
        // cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((MainActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A quick horizontal stroke along the row of the names of the days. */
    private static void swipe(GridView grid, float fromX, float toX) {
        // Down, a move to the midpoint and up, at event times 0, 20 and 40 ms, all at y 10, which
        // lies in the day-name header row.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 10, 0));
        // The pause lets the month change settle before the caller reads the header.
        App.idle(100);
    }
}
