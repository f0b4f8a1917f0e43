/*
 * Holds ten Integer fields, each with a plain getter and setter and no arithmetic between them.
 * Because they are boxed, an unset field reads as null rather than 0, and nothing here rejects
 * negative values.
 */
package org.bravelin.SexBook.dto;

public class FreeSlotDTO {

    private Integer numActivity;
    private Integer numGadget;
    private Integer numEvent;
    private Integer numPartner;
    /**
     * The _share variants are fields separate from numPartner and numGoal; no code here adds them
     * together or keeps one below the other.
     */
    private Integer numPartner_share;
    private Integer numPosition;
    private Integer numLocation;
    private Integer numGoal;
    private Integer numGoal_share;
    private Integer numEventFavorite;

    /**
     * Assigning a null result to an int, as in int n = dto.getNumEvent(), throws
     * NullPointerException when the field was never set.
     */
    public Integer getNumEvent() {
        return numEvent;
    }

    public void setNumEvent(Integer numEvent) {
        this.numEvent = numEvent;
    }

    public Integer getNumPartner() {
        return numPartner;
    }

    public void setNumPartner(Integer numPartner) {
        this.numPartner = numPartner;
    }

    public Integer getNumPartner_share() {
        return numPartner_share;
    }

    public void setNumPartner_share(Integer numPartner_share) {
        this.numPartner_share = numPartner_share;
    }

    public Integer getNumEventFavorite() {
        return numEventFavorite;
    }

    public void setNumEventFavorite(Integer numEventFavorite) {
        this.numEventFavorite = numEventFavorite;
    }

    public Integer getNumActivity() {
        return numActivity;
    }

    public void setNumActivity(Integer numActivity) {
        this.numActivity = numActivity;
    }

    public Integer getNumPosition() {
        return numPosition;
    }

    public void setNumPosition(Integer numPosition) {
        this.numPosition = numPosition;
    }

    public Integer getNumLocation() {
        return numLocation;
    }

    public void setNumLocation(Integer numLocation) {
        this.numLocation = numLocation;
    }

    public Integer getNumGadget() {
        return numGadget;
    }

    public void setNumGadget(Integer numGadget) {
        this.numGadget = numGadget;
    }

    public Integer getNumGoal() {
        return numGoal;
    }

    public void setNumGoal(Integer numGoal) {
        this.numGoal = numGoal;
    }

    public Integer getNumGoal_share() {
        return numGoal_share;
    }

    public void setNumGoal_share(Integer numGoal_share) {
        this.numGoal_share = numGoal_share;
    }

}
