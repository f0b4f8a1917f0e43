/*
 * Tests the per-day and per-month event counts of one partner that feed a line chart. Six events
 * are written across month and year ends, some for Bob only. Both queries take yyyyMMdd bounds and
 * return one entry per day or month of the range, in order, including zero entries, labelled like
 * "30 Dec 2025" or "Nov 2025".
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.dao.dto.ChartEntryDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SQLiteStatsLineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void groupsOnePartnersEventsByDayAndByMonthAcrossMonthAndYearEnds() {
        String anna = App.partner("Anna", Constants.UUID_GENDER_FEMALE).getIdPartner();
        String bob = App.partner("Bob", Constants.UUID_GENDER_MALE).getIdPartner();
        App.event("20/11/2025", null, null, null, anna);
        App.event("31/12/2025", null, null, null, anna);
        // A second event on the same day, shared with Bob, still counts for Anna, so 31 Dec gives
        // 2.
        App.event("31/12/2025", null, null, null, anna, bob);
        App.event("01/01/2026", null, null, null, anna);
        // Bob's event alone is not Anna's, so 2 Jan gives 0.
        App.event("02/01/2026", null, null, null, bob);
        App.event("15/02/2026", null, null, null, anna);
        SQLiteStatsLine stats = new SQLiteStatsLine(context);

        // Both bounds are inclusive: 30 Dec and 2 Jan each have an entry.
        assertSeries(stats.getEventDayByPartnerID("20251230", "20260102", anna),
                Arrays.asList("30 Dec 2025", "31 Dec 2025", "1 Jan 2026", "2 Jan 2026"), 0, 2, 1, 0);
        // Months are counted whole: 20 Nov counts, 2 Jan (Bob only) does not, giving Jan 1, and
        // Mar 2026 appears with 0.
        assertSeries(stats.getEventMonthByPartnerID("20251115", "20260315", anna),
                Arrays.asList("Nov 2025", "Dec 2025", "Jan 2026", "Feb 2026", "Mar 2026"), 1, 2, 1, 1, 0);
    }

    private static void assertSeries(ArrayList<ChartEntryDTO> entries, List<String> labels, double... values) {
        List<String> gotLabels = new ArrayList<>();
        double[] gotValues = new double[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            gotLabels.add(entries.get(i).getLabel());
            gotValues[i] = entries.get(i).getValue();
        }
        assertEquals(labels, gotLabels);
        // Comparing the Arrays.toString forms checks the doubles exactly, with no delta, and also
        // shows a length mismatch.
        assertEquals(Arrays.toString(values), Arrays.toString(gotValues));
    }
}
