package org.bravelin.SexBook.dto;

/**
 * A member's score of a shared goal as the web services take it: the field names are the JSON names.
 */
public class WSGoalInsertDTO {

	protected String id_goal;
	protected String id_app;
	protected int score;
	protected String nickname;
	protected int last_update;

	public void setId_goal(String id_goal) {
		this.id_goal = id_goal;
	}

	public void setId_app(String id_app) {
		this.id_app = id_app;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setLast_update(int last_update) {
		this.last_update = last_update;
	}
}
