package org.bravelin.SexBook.dto;

import org.bravelin.SexBook.utils.dto.TimeIntDTO;

/**
 * Elapsed hours and minutes; toString gives HH:mm.
 */
public class OreMinutiDTO extends TimeIntDTO {

	public Integer getOre() {
		return getHour();
	}

	public void setOre(Integer ore) {
		setHour(ore);
	}

	public void setMinuti(Integer minuti) {
		setMinute(minuti);
	}
}
