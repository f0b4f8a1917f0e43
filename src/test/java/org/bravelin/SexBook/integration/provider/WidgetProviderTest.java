/*
 * Robolectric tests drive the home-screen widget through App helpers. They cover the timer, which
 * saves an event from the chosen favourite; the app button, which opens the calendar; the
 * recording button, refused outside the pro version; and the errors when no favourite is chosen.
 * Timer times are kept in StorageLib as epoch seconds under WIDGET_ORA_START and WIDGET_ORA_STOP,
 * which the tests read and rewrite. onlyEvent asserts that exactly one event was saved.
 */
package org.bravelin.SexBook.integration.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.fragment.CalendarFragment;
import org.bravelin.SexBook.bussiness.manager.impl.WidgetProviderManager;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.integration.dao.dto.FindEventDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theTimerSavesAnEventFromTheFavouriteWithItsTimes() {
        App.favorite("Sunday", "Sunday morning");
        View widget = App.widget();
        // Picks the favourite just made; the timer needs one chosen to start.
        App.chooseFavorite(widget, 0);

        App.tap(widget, R.id.imgWidgetEventStart);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.imgWidgetEventStop).getVisibility());
        // While the timer runs the stop button shows and the favourite picker is hidden.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.imgWidgetSelectFavorite).getVisibility());
        // the app reads the real clock: the start is moved back as if 62 min 45 s had passed (cut, not rounded, to minutes)
        long start = StorageLib.getStorageLong(context, "WIDGET_ORA_START") - (62 * 60 + 45);
        // Writing the earlier start back before stopping makes the length fixed, whatever time the
        // test really takes.
        StorageLib.setStorage(context, "WIDGET_ORA_START", start);
        App.tap(widget, R.id.imgWidgetEventStop);

        // 62 min 45 s shows as hours and minutes, 01:02, with the 45 s dropped.
        assertEquals("01:02", ((TextView) widget.findViewById(R.id.txtWidgetEventTime)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.imgWidgetEventStart).getVisibility());
        // The success toast confirms that stopping saved the event.
        assertEquals(context.getString(R.string.message_toast_widget_createevent_ok), ShadowToast.getTextOfLatestToast());
        long stop = StorageLib.getStorageLong(context, "WIDGET_ORA_STOP");
        EventDTO event = onlyEvent();
        assertEquals("Sunday morning", event.getTitle());
        // Expected values are formatted in the default time zone, so they match whatever zone the
        // run uses; the date comes from the stop time.
        assertEquals(format("dd/MM/yyyy", stop), event.getDateEvent().toString());
        assertEquals(format("HH:mm", start), event.getStartTime().toString());
        assertEquals(format("HH:mm", stop), event.getEndTime().toString());
    }

    @Test
    public void theAppButtonOpensTheCalendar() {
        App.tap(App.widget(), R.id.imgWidgetOpenApp);

        // The tap only starts an intent; the test builds MainActivity from it to check where it
        // lands.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        App.idle(1000);
        // The container must hold the calendar fragment, so the intent opens the calendar and not
        // another screen.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof CalendarFragment);
    }

    @Test
    public void recordingIsForTheProVersionOnly() {
        View widget = App.widget();
        App.tap(widget, R.id.imgWidgetRecOff);

        assertEquals(context.getString(R.string.error_toast_no_pro_version), ShadowToast.getTextOfLatestToast());
        // The mic flag stays false, its default, and the "on" icon stays hidden.
        assertFalse(StorageLib.getStorageBoolean(context, "WIDGET_MIC", false));
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.imgWidgetRecOn).getVisibility());
        EventActivity screen = Robolectric.buildActivity(EventActivity.class, new Intent(context, EventActivity.class)
                .putExtra("action", "action_add").putExtra("date_selected", CalendarUtils.getToday().toString())).setup().get();
        PagerAdapter tabs = ((ViewPager) screen.findViewById(R.id.viewPagerEvent)).getAdapter();
        // The event screen has 3 tabs and none is the recording tab.
        assertEquals(3, tabs.getCount());
        for (int i = 0; i < tabs.getCount(); i++) {
            assertNotEquals(context.getString(R.string.tab_title_event_recording), tabs.getPageTitle(i));
        }
    }

    @Test
    public void theTimerNeedsAFavouriteAndDatesTheEventOnTheDayItEnds() {
        View widget = App.widget();
        App.tap(widget, R.id.imgWidgetEventStart);
        // Starting with no favourite is refused with a toast.
        assertEquals(context.getString(R.string.error_toast_widget_no_favoriteid), ShadowToast.getTextOfLatestToast());
        // The start time stays unset, 0, and the start button stays visible.
        assertEquals(0, StorageLib.getStorageLong(context, "WIDGET_ORA_START"));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.imgWidgetEventStart).getVisibility());
        // 1710031500 minus 1710027000 is 4500 s, 75 minutes; with no favourite chosen the call
        // fails and saves nothing.
        WidgetProviderManager.createFavoriteEvent(context, 1710027000L, 1710031500L);
        assertEquals(context.getString(R.string.error_toast_widget_error_event_create), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new SQLiteWEvent(context).getListEvent(new FindEventDTO()).size());

        App.favorite("Sunday", "Sunday night");
        App.chooseFavorite(widget, 0);
        TimeZone zone = TimeZone.getDefault();
        // UTC makes the times in seconds read as the hours in the comment below, whatever the
        // machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // from 9 March 2024 23:30 to 10 March 2024 00:45 UTC
            WidgetProviderManager.createFavoriteEvent(context, 1710027000L, 1710031500L);
        } finally {
            // Restoring in finally keeps the old zone for other tests even if the call throws.
            TimeZone.setDefault(zone);
        }
        EventDTO event = onlyEvent();
        // The event is dated 10 March, the day the timer stopped, not 9 March when it started.
        assertEquals("10/03/2024", event.getDateEvent().toString());
        assertEquals("23:30", event.getStartTime().toString());
        assertEquals("00:45", event.getEndTime().toString());
    }

    private EventDTO onlyEvent() {
        ArrayList<EventDTO> events = new SQLiteWEvent(context).getListEvent(new FindEventDTO());
        assertEquals(1, events.size());
        return events.get(0);
    }

    private static String format(String pattern, long seconds) {
        // Seconds are scaled to milliseconds for Date and formatted in the default zone.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
