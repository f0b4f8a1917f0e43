/*
 * Holds one goal as a mutable bean with a date range, an event count, type fields, share and
 * nickname strings, and a score. Three fields are primitive ints, so they start at 0 and can never
 * be null, while the String, DateIntDTO and Boolean fields start as null. Accessors only read or
 * replace their field.
 */
package org.bravelin.SexBook.dto;

import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class GoalDTO {

    private String idGoal;
    private String title;
    private String addMethod;
    /**
     * from and to are separate DateIntDTO references; nothing here checks that from comes before
     * to or that either one is set.
     */
    private DateIntDTO from;
    private DateIntDTO to;
    /**
     * Because numEvent is an int, it cannot mark "not set": a fresh instance and an explicit
     * setNumEvent(0) look the same.
     */
    private int numEvent;
    private String fkPartner;
    /**
     * typeItem is an int while fkTypeItem is a String; the class keeps no rule tying one to the
     * other.
     */
    private int typeItem;
    private String fkTypeItem;
    private String typeShare;
    private String nickname;
    private int score;

    private Boolean isChanged;
    private String action;

    public String getIdGoal() {
        return idGoal;
    }

    public void setIdGoal(String idGoal) {
        this.idGoal = idGoal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddMethod() {
        return addMethod;
    }

    public void setAddMethod(String addMethod) {
        this.addMethod = addMethod;
    }

    public DateIntDTO getFrom() {
        return from;
    }

    public void setFrom(DateIntDTO from) {
        this.from = from;
    }

    public DateIntDTO getTo() {
        return to;
    }

    public void setTo(DateIntDTO to) {
        this.to = to;
    }

    public int getNumEvent() {
        return numEvent;
    }

    public void setNumEvent(int numEvent) {
        this.numEvent = numEvent;
    }

    public String getFkPartner() {
        return fkPartner;
    }

    public void setFkPartner(String fkPartner) {
        this.fkPartner = fkPartner;
    }

    public int getTypeItem() {
        return typeItem;
    }

    public void setTypeItem(int typeItem) {
        this.typeItem = typeItem;
    }

    public String getFkTypeItem() {
        return fkTypeItem;
    }

    public void setFkTypeItem(String fkTypeItem) {
        this.fkTypeItem = fkTypeItem;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Boolean getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(Boolean isChanged) {
        this.isChanged = isChanged;
    }

    public String getTypeShare() {
        return typeShare;
    }

    public void setTypeShare(String typeShare) {
        this.typeShare = typeShare;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
