package org.bravelin.SexBook.dto;

/**
 * A catalogue item (activity, position, location or gadget). The field names are also the JSON
 * names that SharedItem sends and reads back, so they stay as they are.
 */
public class ItemDTO {

	private String idItem;
	private String type;
	private Boolean isCustom;
	private String fkIcon;
	private String title;
	private String description;
	private Boolean isChanged;
	private String action;

	public String getIdItem() {
		return idItem;
	}

	public void setIdItem(String idItem) {
		this.idItem = idItem;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getIsCustom() {
		return isCustom;
	}

	public void setIsCustom(Boolean isCustom) {
		this.isCustom = isCustom;
	}

	public String getFkIcon() {
		return fkIcon;
	}

	public void setFkIcon(String fkIcon) {
		this.fkIcon = fkIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsChanged() {
		return isChanged;
	}

	public void setIsChanged(Boolean isChanged) {
		this.isChanged = isChanged;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
