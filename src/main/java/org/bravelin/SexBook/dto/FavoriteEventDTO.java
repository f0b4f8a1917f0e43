/*
 * Carries a favorite event as a mutable bean that shares EventDTO's title, icon, selection lists,
 * location, contraceptive and extra-power fields, but has no date, times, satisfaction, note,
 * fkGeoPosition or fkHealt. It adds titleFavoriteEvent and genericText fields that EventDTO lacks.
 * Every accessor only reads or replaces its field; no value is checked, copied or derived.
 */
package org.bravelin.SexBook.dto;

import java.util.ArrayList;

public class FavoriteEventDTO {

    private String idFavoriteEvent;
    /**
     * title and titleFavoriteEvent are independent fields; setting one never changes the other.
     */
    private String title;
    private String fkIcon;
    private String titleFavoriteEvent;
    /**
     * List fields keep the caller's ArrayList reference, so later edits to that list, whether by
     * the caller or through a getter, change this object too.
     */
    private ArrayList<String> listFkSelectedPartner;
    private String fkSelectedLocation;
    private String genericText;
    /**
     * It is exposed as getExtraPower and setExtraPower, so under JavaBeans naming its property is
     * extraPower. It may be null as well as true or false.
     */
    private Boolean isExtraPower;
    private String fkSelectedContraceptive;
    private ArrayList<String> listFkSelectedActivities;
    private ArrayList<String> listFkSelectedGadget;
    private ArrayList<String> listFkSelectedPositions;
    private ArrayList<String> listFkSelectedPractices;

    /**
     * isChanged and action are plain values with no link to the other fields inside this class.
     */
    private Boolean isChanged;
    private String action;

    public String getIdFavoriteEvent() {
        return idFavoriteEvent;
    }

    /**
     * Null or repeated ids are accepted without complaint; no identity check happens here.
     */
    public void setIdFavoriteEvent(String idFavoriteEvent) {
        this.idFavoriteEvent = idFavoriteEvent;
    }

    public String getTitleFavoriteEvent() {
        return titleFavoriteEvent;
    }

    public void setTitleFavoriteEvent(String titleFavoriteEvent) {
        this.titleFavoriteEvent = titleFavoriteEvent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFkIcon() {
        return fkIcon;
    }

    public void setFkIcon(String fkIcon) {
        this.fkIcon = fkIcon;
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

    public String getGenericText() {
        return genericText;
    }

    public void setGenericText(String genericText) {
        this.genericText = genericText;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The is prefix stays in this name, so the bean property is isChanged, unlike extraPower.
     */
    public Boolean getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(Boolean isChanged) {
        this.isChanged = isChanged;
    }
}
