package org.bravelin.SexBook.integration.dao.dto;

/**
 * Criteria for finding events. A null field is no filter; eventDate is yyyyMMdd.
 */
public class FindEventDTO {

	private String idEvent;
	private String eventDate;

	public String getIdEvent() {
		return idEvent;
	}

	public void setIdEvent(String idEvent) {
		this.idEvent = idEvent;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
}
