/*
 * Plain holder for license settings: pro and visible switches, an item maximum and a store name;
 * unset switches read false and itemMax reads 0.
 */
package org.bravelin.SexBook.integration.dao.dto;

public class LicenseDTO {
	private boolean isProVersion;
	private boolean isVisible;
	private int itemMax;
	private String storeName;
	
	public boolean isProVersion() {
		return isProVersion;
	}
	
	public void setProVersion(boolean proVersion) {
		isProVersion = proVersion;
	}
	
	public boolean isVisible() {
		return isVisible;
	}
	
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	public int getItemMax() {
		return itemMax;
	}
	
	public void setItemMax(int itemMax) {
		this.itemMax = itemMax;
	}
	
	public String getStoreName() {
		return storeName;
	}
	
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
