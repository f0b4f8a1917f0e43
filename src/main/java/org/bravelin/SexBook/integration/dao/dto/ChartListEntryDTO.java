/*
 * One labelled series of chart entries; ChartListDTO gathers several of these under its own label.
 */
package org.bravelin.SexBook.integration.dao.dto;

import java.util.ArrayList;

public class ChartListEntryDTO {
	String label;	
	ArrayList<ChartEntryDTO> listEntry;
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<ChartEntryDTO> getListEntry() {
		return listEntry;
	}

	public void setListEntry(ArrayList<ChartEntryDTO> listEntry) {
		this.listEntry = listEntry;
	}
}
