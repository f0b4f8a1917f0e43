/*
 * Wraps one list of DayEventDTO; the getter returns the stored list itself, null until set.
 */
package org.bravelin.SexBook.integration.dao.dto;

import java.util.ArrayList;

public class ListDayEventDTO {
	private ArrayList<DayEventDTO> listDayEvent;

	public ArrayList<DayEventDTO> getListDayEvent() {
		return listDayEvent;
	}

	public void setListDayEvent(ArrayList<DayEventDTO> listDayEvent) {
		this.listDayEvent = listDayEvent;
	}
}
