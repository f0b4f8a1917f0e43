package org.bravelin.SexBook.utils.dto;

/**
 * A day's holiday: its name (null for none) and what kind of holiday it is.
 */
public class HolidayDTO {

	private String name;
	private Boolean isInternational;
	private Boolean isNational;
	private Boolean isLocal;
	private Boolean isWeekEnd;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsInternational(Boolean isInternational) {
		this.isInternational = isInternational;
	}

	public void setIsNational(Boolean isNational) {
		this.isNational = isNational;
	}

	public void setIsLocal(Boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setIsWeekEnd(Boolean isWeekEnd) {
		this.isWeekEnd = isWeekEnd;
	}
}
