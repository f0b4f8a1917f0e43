package org.bravelin.SexBook.integration.dao.dto;

/**
 * A code and description with a title and an image (icon id). Also read as JSON from ws_shared_notify.
 */
public class CodeDescriptionExtendDTO extends CodeDescriptionDTO {

	private String title;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
