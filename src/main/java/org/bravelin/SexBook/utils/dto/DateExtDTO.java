/*
 * Serializable holder for a date kept as strings: day, month and year, plus the dsDay, dsDayShort
 * and dsMonth strings and a numeric day of week. The day and month setters pass their input
 * through CalendarUtils.formatTwoDigit before storing it, while every other setter stores its
 * value unchanged. toString joins dsDay, day, dsMonth and year with single spaces.
 */
package org.bravelin.SexBook.utils.dto;

import java.io.Serializable;

import org.bravelin.SexBook.utils.CalendarUtils;

public class DateExtDTO implements Serializable {
    private String day;
    private String dsDay;
    private Integer dayOfWeek;
    private String dsDayShort;
    private String month;
    private String dsMonth;
    private String year;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = CalendarUtils.formatTwoDigit(day);
    }

    public String getDsDay() {
        return dsDay;
    }

    public void setDsDay(String dsDay) {
        this.dsDay = dsDay;
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDsDayShort() {
        return dsDayShort;
    }

    public void setDsDayShort(String dsDayShort) {
        this.dsDayShort = dsDayShort;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = CalendarUtils.formatTwoDigit(month);
    }

    public String getDsMonth() {
        return dsMonth;
    }

    public void setDsMonth(String dsMonth) {
        this.dsMonth = dsMonth;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // A part that was never set prints as the word null, because string concatenation renders
        // a null reference that way.
        return getDsDay() + " "
                + getDay() + " "
                + getDsMonth() + " "
                + getYear();
    }
}
