package org.bravelin.SexBook.integration.dao.dto;

/**
 * A code with its description, usually an id with its label.
 */
public class CodeDescriptionDTO {

	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
