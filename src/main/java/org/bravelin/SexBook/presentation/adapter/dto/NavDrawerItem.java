package org.bravelin.SexBook.presentation.adapter.dto;

/**
 * A row of the navigation drawer: its title and icon (0 for none).
 */
public class NavDrawerItem {

	private String title;
	private int icon;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
