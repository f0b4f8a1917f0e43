package org.bravelin.SexBook.dto;

/**
 * A partner's position. Both values stay null until set, so an unset position is not stored.
 */
public class GeoPositionDTO {

	private Double longitude;
	private Double latitude;

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
}
