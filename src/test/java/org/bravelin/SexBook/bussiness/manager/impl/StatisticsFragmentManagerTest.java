/*
 * Robolectric tests of the statistics page, drawer entry 9. The page builds a query from four
 * pickers (period, source table, items and grouping) plus from/to dates. Pressing its button
 * either toasts what is missing or starts a line, pie or bar chart activity whose data sets are
 * compared value by value. The choices survive leaving and re-entering the page. The helpers share
 * the main field, which each test sets first, and drive list dialogs and date pickers through the
 * latest shown dialog.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.ChartBarActivity;
import org.bravelin.SexBook.bussiness.activity.ChartLineActivity;
import org.bravelin.SexBook.bussiness.activity.ChartPieActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentManagerTest {

    /**
     * The same dd/MM/yyyy pattern gives the dates passed to App.event and the texts expected in
     * the from/to fields.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private final LocalDate today = LocalDate.now();
    private MainActivity main;

    @Test
    public void partnerTrendOfTheYearOpensTheLineChartByMonth() {
        main = App.launchMain();
        String anna = App.partner("Anna", Constants.UUID_GENDER_FEMALE).getIdPartner();
        String bob = App.partner("Bob", Constants.UUID_GENDER_MALE).getIdPartner();
        // Anna has one event on 3 January and two today, one of them shared with Bob.
        App.event("03/01/" + today.getYear(), null, null, null, anna);
        App.event(today.format(DMY), null, null, null, anna);
        App.event(today.format(DMY), null, null, null, anna, bob);
        openPage(9);

        pick(R.id.cmb_fragment_statistics_periodtype, 2);
        pick(R.id.cmb_fragment_statistics_fromtable, 0);
        choosePartners(1);
        main.findViewById(R.id.txt_fragment_statistics_button).performClick();
        // The chart is started for result with request code 500.
        assertEquals(500, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        ChartLineActivity line = App.follow(main, ChartLineActivity.class);

        assertEquals("PARTNER TREND", text(line, R.id.chart_title));
        Chart<?> chart = (Chart<?>) line.findViewById(R.id.chart_line);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // short_month is read from index 1 to 12, so entry 1 is January.
            months.add(main.getResources().getStringArray(R.array.short_month)[m] + " " + today.getYear());
        }
        float[] counts = new float[12];
        counts[0] += 1;
        // January holds 1 and today's month holds 2; if today is in January, both land in
        // counts[0], giving 3. Bob is not selected, so there is only one set.
        counts[today.getMonthValue() - 1] += 2;
        assertEquals(months, chart.getData().getXVals());
        assertEquals("Anna", set(chart, 0).getLabel());
        assertValues(counts, set(chart, 0));

        // Leaving for the partner page and coming back keeps all four choices.
        openPage(2);
        openPage(9);
        assertEquals(Arrays.asList("Current year", "Partner trend", "Anna", "By month"), Arrays.asList(text(main, R.id.cmb_fragment_statistics_periodtype),
                text(main, R.id.cmb_fragment_statistics_fromtable), text(main, R.id.cmb_fragment_statistics_selectitem), text(main, R.id.cmb_fragment_statistics_group)));
    }

    @Test
    public void eachPeriodGivesItsDatesAndOnlyTheCustomOneIsPickedWithItsGrouping() {
        main = App.launchMain();
        openPage(9);
        // The current week runs from Sunday to Saturday, grouped by day, and the preset periods
        // leave the from and grouping fields without click listeners.
        assertPeriod("Current week", today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)), today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY)), "By day");
        assertFalse(main.findViewById(R.id.cmb_fragment_statistics_from).hasOnClickListeners());
        assertFalse(main.findViewById(R.id.cmb_fragment_statistics_group).hasOnClickListeners());
        pick(R.id.cmb_fragment_statistics_periodtype, 1);
        assertPeriod("Current month", today.withDayOfMonth(1), today.with(TemporalAdjusters.lastDayOfMonth()), "By day");
        pick(R.id.cmb_fragment_statistics_periodtype, 2);
        assertPeriod("Current year", today.withDayOfYear(1), today.with(TemporalAdjusters.lastDayOfYear()), "By month");

        // Only the custom period makes the dates pickable; the from picker cannot go past the last
        // day of the current year.
        pick(R.id.cmb_fragment_statistics_periodtype, 3);
        main.findViewById(R.id.cmb_fragment_statistics_from).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(today.with(TemporalAdjusters.lastDayOfYear()), dayOf(picker.getDatePicker().getMaxDate()));
        // updateDate takes a zero-based month, so (2025, 10, 25) is 25 November 2025 and (2026, 1,
        // 5) is 5 February 2026; the to picker's minimum is the chosen from date.
        picker.updateDate(2025, 10, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        main.findViewById(R.id.cmb_fragment_statistics_to).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(LocalDate.of(2025, 11, 25), dayOf(picker.getDatePicker().getMinDate()));
        picker.updateDate(2026, 1, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        pick(R.id.cmb_fragment_statistics_group, 1);
        assertPeriod("Custom period", LocalDate.of(2025, 11, 25), LocalDate.of(2026, 2, 5), "By month");

        // Going back to a preset period resets the grouping to "By day" and the from date to the
        // start of the week.
        pick(R.id.cmb_fragment_statistics_periodtype, 0);
        assertEquals("By day", text(main, R.id.cmb_fragment_statistics_group));
        assertEquals(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).format(DMY), text(main, R.id.cmb_fragment_statistics_from));
    }

    @Test
    public void eachTableOpensItsChartOrToastsWhatIsMissing() {
        main = App.launchMain();
        String me = new SQLiteWPartner(main).getIdPartner();
        String anna = App.partner("Anna", Constants.UUID_GENDER_FEMALE).getIdPartner();
        String bob = App.partner("Bob", Constants.UUID_GENDER_MALE).getIdPartner();
        String cleo = App.partner("Cleo", Constants.UUID_GENDER_FEMALE).getIdPartner();
        openPage(9);

        main.findViewById(R.id.txt_fragment_statistics_button).performClick();
        // With no item chosen, the button toasts; on table 2, the gender toast appears, and
        // neither case starts an activity.
        assertEquals(main.getString(R.string.alert_toast_item_not_selected), ShadowToast.getTextOfLatestToast());
        pick(R.id.cmb_fragment_statistics_fromtable, 2);
        main.findViewById(R.id.txt_fragment_statistics_button).performClick();
        assertEquals(main.getString(R.string.alert_toast_gender_not_selected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // events entered in the app always include "Me", who has no gender
        App.event(today.format(DMY), null, null, null, me, anna);
        App.event(today.format(DMY), null, null, null, me, bob);
        App.event(today.format(DMY), null, null, null, me, cleo);
        // "Me" has no gender, so only Bob (male, 1) and Anna and Cleo (female, 2) count: 1/3 and
        // 2/3 of 100 give 33.33 and 66.67.
        main.findViewById(R.id.txt_fragment_statistics_button).performClick();
        Chart<?> pie = (Chart<?>) App.follow(main, ChartPieActivity.class).findViewById(R.id.chart_pie);
        assertEquals(Arrays.asList("Male", "Female"), pie.getData().getXVals());
        assertValues(new float[]{100f / 3, 200f / 3}, set(pie, 0));

        pick(R.id.cmb_fragment_statistics_fromtable, 1);
        choosePartners(0, 1, 2, 3);
        // Picking four partners toasts that there are too many, and only the first three are kept.
        assertEquals(main.getString(R.string.error_toast_selected_too_many), ShadowToast.getTextOfLatestToast());
        assertEquals("Me, Anna, Bob", text(main, R.id.cmb_fragment_statistics_selectitem));
        main.findViewById(R.id.txt_fragment_statistics_button).performClick();
        Chart<?> bars = (Chart<?>) App.follow(main, ChartBarActivity.class).findViewById(R.id.chart);
        assertEquals(7, bars.getData().getXVals().size());
        // getValue gives Monday 1 through Sunday 7, so % 7 maps Sunday to 0, matching the
        // Sunday-first week.
        int day = today.getDayOfWeek().getValue() % 7;
        float[] expected = new float[7];
        for (int s = 0; s < 3; s++) {
            // "Me" is in all three events today, so it gets 3; Anna and Bob get 1 each. Other
            // weekdays stay 0.
            expected[day] = s == 0 ? 3 : 1;
            assertEquals(Arrays.asList("Me", "Anna", "Bob").get(s), set(bars, s).getLabel());
            assertValues(expected, set(bars, s));
        }
    }

    private void openPage(int page) {
        // Opens the drawer, taps the page entry and waits for the fragment swap.
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        shadowOf(drawer).performItemClick(page);
        App.idle(1000);
    }

    private void pick(int picker, int position) {
        // Each picker opens a list dialog, and the position chosen is an index into that list.
        main.findViewById(picker).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(position);
    }

    private void choosePartners(int... positions) {
        main.findViewById(R.id.cmb_fragment_statistics_selectitem).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            shadowOf(dialog.getListView()).performItemClick(position);
        }
        // Multiple items are chosen in one dialog, and the positive button applies them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
    }

    private void assertPeriod(String period, LocalDate from, LocalDate to, String group) {
        assertEquals(Arrays.asList(period, from.format(DMY), to.format(DMY), group), Arrays.asList(text(main, R.id.cmb_fragment_statistics_periodtype),
                text(main, R.id.cmb_fragment_statistics_from), text(main, R.id.cmb_fragment_statistics_to), text(main, R.id.cmb_fragment_statistics_group)));
    }

    private static LocalDate dayOf(long millis) {
        // Picker limits are epoch milliseconds, turned into a local date in the default zone.
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DataSet<?> set(Chart<?> chart, int index) {
        // Sets are read in the order of the chart's data, so the indexes follow the chosen items.
        return chart.getData().getDataSets().get(index);
    }

    private static void assertValues(float[] expected, DataSet<?> set) {
        // The count must match, each entry's x index must equal its position, and values may
        // differ by 0.01 to allow for fractions such as 100/3.
        assertEquals(expected.length, set.getEntryCount());
        for (int i = 0; i < expected.length; i++) {
            Entry entry = set.getYVals().get(i);
            assertEquals(i, entry.getXIndex());
            assertEquals("at " + i, expected[i], entry.getVal(), 0.01f);
        }
    }
}
