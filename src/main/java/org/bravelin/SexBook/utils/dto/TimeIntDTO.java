/*
 * Serializable holder for an hour and minute. Each setter recomputes isValid, which is true only
 * while both fields are non-null. toString joins the two values with a colon, each passed through
 * CalendarUtils.formatTwoDigit.
 */
package org.bravelin.SexBook.utils.dto;

import java.io.Serializable;

import org.bravelin.SexBook.utils.CalendarUtils;

public class TimeIntDTO implements Serializable {
    private Integer hour;
    private Integer minute;
    private Boolean isValid;

    public TimeIntDTO() {
        isValid = false;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
        autoUpdate();
    }


    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
        autoUpdate();
    }

    @Override
    public String toString() {
        // Both fields must be set before calling this, because unboxing a null Integer for
        // Integer.toString throws a NullPointerException.
        return CalendarUtils.formatTwoDigit(Integer.toString(getHour()))
                + ":"
                + CalendarUtils.formatTwoDigit(Integer.toString(getMinute()));
    }

    private void autoUpdate() {

        if (hour != null && minute != null) {
            this.isValid = true;
        } else {
            this.isValid = false;
        }
    }

    public Boolean getIsValid() {
        return isValid;
    }


}
