/*
 * Plain holder for one event on a day: event id, icon id, date text, title and a count;
 * ListDayEventDTO collects these.
 */
package org.bravelin.SexBook.integration.dao.dto;

public class DayEventDTO {
	private String idEvent;
	private String idIcon;
	private String dateEvent;
	private String title;
	/**
	 * Count carried with the event; reads 0 until set.
	 */
	private int numEvent;
	
	public String getIdEvent() {
		return idEvent;
	}
	public void setIdEvent(String idEvent) {
		this.idEvent = idEvent;
	}
	public String getIdIcon() {
		return idIcon;
	}
	public void setIdIcon(String idIcon) {
		this.idIcon = idIcon;
	}
	public String getDateEvent() {
		return dateEvent;
	}
	public void setDateEvent(String dateEvent) {
		this.dateEvent = dateEvent;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getNumEvent() {
		return numEvent;
	}
	public void setNumEvent(int numEvent) {
		this.numEvent = numEvent;
	}
	
	
}
