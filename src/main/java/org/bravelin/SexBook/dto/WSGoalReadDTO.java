package org.bravelin.SexBook.dto;

/**
 * A member's score of a shared goal as ws_goals_read returns it; last_update is in epoch seconds.
 */
public class WSGoalReadDTO extends WSGoalInsertDTO {

	public String getNickname() {
		return nickname;
	}

	public int getScore() {
		return score;
	}

	public int getLast_update() {
		return last_update;
	}
}
