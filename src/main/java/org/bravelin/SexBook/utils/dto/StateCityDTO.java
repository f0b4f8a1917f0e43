package org.bravelin.SexBook.utils.dto;

/**
 * Where the user lives, for the local holidays.
 */
public class StateCityDTO {

	private String state;
	private String city;

	public String getState() {
		return state;
	}

	public String getCity() {
		return city;
	}
}
