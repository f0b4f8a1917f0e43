package org.bravelin.SexBook.integration.dao.dto;

/**
 * One point of a chart: its label and its value.
 */
public class ChartEntryDTO {

	private String label;
	private Double value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
