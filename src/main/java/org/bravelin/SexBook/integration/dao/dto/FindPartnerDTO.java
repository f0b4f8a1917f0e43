/*
 * Plain holder for partner search options: a partner id, a type, a type flag and an excludeSex
 * switch, each stored exactly as its setter receives it; the switch reads false until set.
 */
package org.bravelin.SexBook.integration.dao.dto;

public class FindPartnerDTO {
	private String idPartner;
	private String typePartner;
	private String flagTypePartner;
	private boolean excludeSex;
	
	public String getTypePartner() {
		return typePartner;
	}

	public void setTypePartner(String typePartner) {
		this.typePartner = typePartner;
	}

	public String getIdPartner() {
		return idPartner;
	}
	
	public void setIdPartner(String idPartner) {
		this.idPartner = idPartner;
	}

	public String getFlagTypePartner() {
		return flagTypePartner;
	}

	public void setFlagTypePartner(String flagTypePartner) {
		this.flagTypePartner = flagTypePartner;
	}

	public boolean isExcludeSex() {
		return excludeSex;
	}

	public void setExcludeSex(boolean excludeSex) {
		this.excludeSex = excludeSex;
	}
}
