/*
 * Serializable holder for a numeric date. Each of the day, month and year setters calls
 * autoUpdate. Once all three are non-null, autoUpdate asks CalendarUtils for the day of week and
 * marks the date valid. Otherwise it marks the date invalid and leaves dayOfWeek at its last
 * value. The constructor sets isLimitedError to true, and any date setter turns it false.
 */
package org.bravelin.SexBook.utils.dto;

import java.io.Serializable;

import org.bravelin.SexBook.utils.CalendarUtils;

public class DateIntDTO implements Serializable {
    private Integer day;
    private Boolean isValid;
    private Integer dayOfWeek;
    private Integer month;
    private Integer year;
    private Boolean isLimitedError;

    public DateIntDTO() {
        isLimitedError = true;
        isValid = false;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
        autoUpdate();
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
        autoUpdate();
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
        autoUpdate();
    }

    public Boolean getIsLimitedError() {
        return isLimitedError;
    }

    public void setIsLimitedError(Boolean isLimitedError) {
        this.isLimitedError = isLimitedError;
    }

    @Override
    public String toString() {
        // Day, month and year must all be non-null here, because Integer.toString takes an int and
        // unboxing a null throws a NullPointerException.
        return CalendarUtils.formatTwoDigit(Integer.toString(getDay()))
                + "/"
                + CalendarUtils.formatTwoDigit(Integer.toString(getMonth()))
                + "/"
                + getYear();
    }

    private void autoUpdate() {

        //verifica se pode ser atualizado o dayofweek
        if (day != null && month != null && year != null) {
            // The whole object is passed in, so each setter assigns its field before calling
            // autoUpdate, and the lookup sees the new value.
            this.dayOfWeek = CalendarUtils.getIdDayOfWeek(this);
            this.isValid = true;
        } else {
            this.isValid = false;
        }

        this.setIsLimitedError(false);

    }


    public Boolean getIsValid() {
        return isValid;
    }
}
