/*
 * Carries a label with a list of labelled groups, each holding its own chart entries, so one chart
 * can show several series.
 */
package org.bravelin.SexBook.integration.dao.dto;

import java.util.ArrayList;

public class ChartListDTO {
	String label;	
	ArrayList<ChartListEntryDTO> listListEntry;
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<ChartListEntryDTO> getListListEntry() {
		return listListEntry;
	}

	public void setListListEntry(ArrayList<ChartListEntryDTO> listListEntry) {
		this.listListEntry = listListEntry;
	}
}
