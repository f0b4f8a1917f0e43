/*
 * Carries one event as a plain mutable bean: each private field has a public getter that returns
 * it and a setter that replaces it, with no validation, defaults or derived values. Dates and
 * times are held as DateIntDTO and TimeIntDTO objects, five selections as lists of Strings, and
 * the rest as Strings and boxed values, so every field starts as null until its setter runs. The
 * isChanged and action fields sit beside the event data, but no code in the class links them to
 * it.
 */
package org.bravelin.SexBook.dto;

import java.util.ArrayList;

import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.bravelin.SexBook.utils.dto.TimeIntDTO;

public class EventDTO {

    private String idEvent;
    /**
     * dateEvent, startTime and endTime are separate objects; nothing here checks that endTime
     * follows startTime or that either lies on dateEvent.
     */
    private DateIntDTO dateEvent;
    private String fkIcon;
    private String title;
    /**
     * Boxed Float, so it may be null; unboxing it into a float without a null check throws
     * NullPointerException.
     */
    private Float satisfaction;
    private TimeIntDTO startTime;
    private TimeIntDTO endTime;
    /**
     * The five list fields hold the caller's ArrayList itself: setters assign the reference and
     * getters return it, so a change made on either side shows on both. A null list stays null.
     */
    private ArrayList<String> listFkSelectedPartner;
    private String fkSelectedLocation;
    private String note;
    /**
     * The getter is named getExtraPower, so under JavaBeans naming this is a property called
     * extraPower rather than isExtraPower.
     */
    private Boolean isExtraPower;
    private String fkSelectedContraceptive;
    private ArrayList<String> listFkSelectedActivities;
    private ArrayList<String> listFkSelectedGadget;
    private ArrayList<String> listFkSelectedPositions;
    private ArrayList<String> listFkSelectedPractices;
    private String fkGeoPosition;
    private String fkHealt;

    /**
     * Like the other Boolean field, this has three states, null, true and false, and code reading
     * it as a boolean must handle null.
     */
    private Boolean isChanged;
    private String action;

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }

    public DateIntDTO getDateEvent() {
        return dateEvent;
    }

    public void setDateEvent(DateIntDTO dateEvent) {
        this.dateEvent = dateEvent;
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

    public Float getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(Float satisfaction) {
        this.satisfaction = satisfaction;
    }

    public TimeIntDTO getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeIntDTO startTime) {
        this.startTime = startTime;
    }

    public TimeIntDTO getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeIntDTO endTime) {
        this.endTime = endTime;
    }
   
    public ArrayList<String> getListFkSelectedPartner() {
        return listFkSelectedPartner;
    }

    public void setListFkSelectedPartner(ArrayList<String> listFkSelectedPartner) {
        this.listFkSelectedPartner = listFkSelectedPartner;
    }

    public String getFkSelectedLocation() {
        return fkSelectedLocation;
    }

    public void setFkSelectedLocation(String fkSelectedLocation) {
        this.fkSelectedLocation = fkSelectedLocation;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Boolean getExtraPower() {
        return isExtraPower;
    }

    public void setExtraPower(Boolean isExtraPower) {
        this.isExtraPower = isExtraPower;
    }

    public String getFkSelectedContraceptive() {
        return fkSelectedContraceptive;
    }

    public void setFkSelectedContraceptive(String fkSelectedContraceptive) {
        this.fkSelectedContraceptive = fkSelectedContraceptive;
    }

    public ArrayList<String> getListFkSelectedActivities() {
        return listFkSelectedActivities;
    }

    public void setListFkSelectedActivities(ArrayList<String> listFkSelectedActivities) {
        this.listFkSelectedActivities = listFkSelectedActivities;
    }

    public ArrayList<String> getListFkSelectedGadget() {
        return listFkSelectedGadget;
    }

    public void setListFkSelectedGadget(ArrayList<String> listFkSelectedGadget) {
        this.listFkSelectedGadget = listFkSelectedGadget;
    }

    public ArrayList<String> getListFkSelectedPositions() {
        return listFkSelectedPositions;
    }

    public void setListFkSelectedPositions(ArrayList<String> listFkSelectedPositions) {
        this.listFkSelectedPositions = listFkSelectedPositions;
    }

    public ArrayList<String> getListFkSelectedPractices() {
        return listFkSelectedPractices;
    }

    public void setListFkSelectedPractices(ArrayList<String> listFkSelectedPractices) {
        this.listFkSelectedPractices = listFkSelectedPractices;
    }

    public String getFkGeoPosition() {
        return fkGeoPosition;
    }

    public void setFkGeoPosition(String fkGeoPosition) {
        this.fkGeoPosition = fkGeoPosition;
    }

    public String getFkHealt() {
        return fkHealt;
    }

    public void setFkHealt(String fkHealt) {
        this.fkHealt = fkHealt;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Unlike getExtraPower, this getter keeps the is prefix, so its bean property name is
     * isChanged.
     */
    public Boolean getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(Boolean isChanged) {
        this.isChanged = isChanged;
    }

}
