package org.bravelin.SexBook.utils.dto;

import java.io.Serializable;

/**
 * Day, month and year as strings, stored as given (no padding).
 */
public class DateStringDTO implements Serializable {

	private String day;
	private String month;
	private String year;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
