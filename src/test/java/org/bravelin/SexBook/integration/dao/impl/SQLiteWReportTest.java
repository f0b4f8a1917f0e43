/*
 * Tests SQLiteWReport's figures for one partner: events this month, calories, most frequent
 * partner this month and overall. Two events are written for today and three for the same day of
 * last month. The empty case is a partner with nothing this month.
 */
package org.bravelin.SexBook.integration.dao.impl;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SQLiteWReportTest {

    @Test
    public void thisMonthsFiguresOfAPartner() {
        String bob = App.partner("Bob", Constants.UUID_GENDER_MALE).getIdPartner();
        String anna = App.partner("Anna", Constants.UUID_GENDER_FEMALE).getIdPartner();
        String cid = App.partner("Cid", Constants.UUID_GENDER_MALE).getIdPartner();
        String dan = App.partner("Dan", Constants.UUID_GENDER_MALE).getIdPartner();
        DateIntDTO today = CalendarUtils.getToday();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        // The date a month back is formatted as yyyyMMdd and converted to the app's date type.
        DateIntDTO lastMonth = CalendarUtils.getConvertDBDate(String.format("%1$tY%1$tm%1$td", before));
        App.event(today.toString(), null, "2100", "2150", bob, anna);
        App.event(today.toString(), null, "2330", "0015", bob, anna, cid); // over midnight: 29 + 15 minutes, as the code counts
        App.event(lastMonth.toString(), null, null, null, dan, cid);
        App.event(lastMonth.toString(), null, "1000", "1300", bob, cid);
        App.event(lastMonth.toString(), null, "1000", "1300", bob, cid);

        SQLiteWReport report = new SQLiteWReport(RuntimeEnvironment.getApplication());
        // Only Bob's two events today count; last month's two are left out.
        assertEquals(2, (int) report.getNumMonthEvent(bob, today));
        // 50 minutes plus 44 gives 94; men's minutes are multiplied by 3.6 and women's by 3.1,
        // printed with one decimal in the default locale.
        assertEquals(String.format("%.1f", 94 * 3.6f), report.getNumMonthKCcal(bob, Constants.UUID_GENDER_MALE, today));
        assertEquals(String.format("%.1f", 94 * 3.1f), report.getNumMonthKCcal(anna, Constants.UUID_GENDER_FEMALE, today));
        // Anna shares both of Bob's events today, Cid only one.
        assertEquals("Anna", report.getMaxMonthFreqPartner(bob, today));
        // Last month Cid was with Bob twice and Dan once.
        assertEquals("Bob", report.getMaxMonthFreqPartner(cid, lastMonth));
        // Over all time Bob was with Anna twice and with Cid three times.
        assertEquals("Cid", report.getMaxFreqPartner(bob));
        // Dan's only event was last month: count 0, calories "0.0" in the same format, and no
        // partner.
        assertEquals(0, (int) report.getNumMonthEvent(dan, today));
        assertEquals(String.format("%.1f", 0f), report.getNumMonthKCcal(dan, Constants.UUID_GENDER_MALE, today));
        assertNull(report.getMaxMonthFreqPartner(dan, today));
    }
}
