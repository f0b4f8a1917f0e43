/*
 * Holds one partner record as a mutable bean: identity and contact strings, body measurements,
 * verification flags, date ranges, menses fields, a geo address and four favourite lists. Each
 * getter returns its field and each setter replaces it, with no checks, copies or derived values,
 * so the object holds exactly what callers last set. Every field is a reference type and starts as
 * null, and code that unboxes Integer, Float or Boolean values must check for null first.
 */
package org.bravelin.SexBook.dto;

import java.util.ArrayList;

import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class PartnerDTO {

    private String idPartner;
    private String fkImage;
    private String flagTypePartner;
    private String name;
    /**
     * birthday, fromDate, toDate and mensesFirstDate are separate DateIntDTO objects. Nothing here
     * orders them, so a toDate before fromDate is stored as given.
     */
    private DateIntDTO birthday;
    private String fkSexGender;
    /**
     * weight and height are Integers with no range check; zero, negative and null values are all
     * kept, and the class states no unit.
     */
    private Integer weight;
    private Integer height;
    private String fkHairColour;
    private String fkEyesColour;
    /**
     * phone, email, city and pageFB are free Strings with no format check. The isPhoneVerified and
     * isEmailVerified flags are not reset when these values change.
     */
    private String phone;
    private String email;
    private String city;
    private String pageFB;
    /**
     * GeoPositionDTO resolves from this same package, since it is not imported. The setter stores
     * the given object itself, so later edits to that object show here.
     */
    private GeoPositionDTO geoAddress;
    /**
     * The three verification Booleans change only through their own setters and have three states:
     * null, true and false.
     */
    private Boolean isPartnerVerified;
    private Boolean isPhoneVerified;
    private Boolean isEmailVerified;
    private String fkSexParticipation;
    private Boolean isMultiOrgasmic;
    /**
     * Like weight, the Integer measure fields accept any value, including null. The two String
     * measure fields hold values named with the fk prefix, not numbers.
     */
    private Integer measurePenisLenght;
    private Integer measurePenisGirth;
    private String fkMeasureBreastSize;
    private String fkMeasureBreastCup;
    /**
     * Boxed Float that may be null; nothing limits its range.
     */
    private Float pleasure;
    private DateIntDTO fromDate;
    private DateIntDTO toDate;
    private DateIntDTO mensesFirstDate;
    /**
     * mensesIsRegular, mensesNumDay and mensesNumDayInterval are independent: setting the flag to
     * false does not clear the two counts, and no code derives one from the others.
     */
    private Boolean mensesIsRegular;
    private Integer mensesNumDay;
    /**
     * For instance, mensesNumDay 5 with mensesNumDayInterval 28 is stored as two plain numbers,
     * and no date is computed from mensesFirstDate.
     */
    private Integer mensesNumDayInterval;
    private String fkContraceptive;
    /**
     * The four favourite lists hold the caller's ArrayList reference, so adding to that list after
     * calling its setter changes this object. A null list stays null.
     */
    private ArrayList<String> listFkFavouritePositions;
    private ArrayList<String> listFkFavouriteActivities;
    private ArrayList<String> listFkFavouritePractices;
    private ArrayList<String> listFkFavouriteGadgets;
    private String note;

    /**
     * isChanged and action are plain fields with no tie to the partner data inside this class.
     */
    private Boolean isChanged;
    private String action;

    public String getIdPartner() {
        return idPartner;
    }

    public void setIdPartner(String idPartner) {
        this.idPartner = idPartner;
    }

    public String getFkImage() {
        return fkImage;
    }

    public void setFkImage(String fkImage) {
        this.fkImage = fkImage;
    }

    public String getFlagTypePartner() {
        return flagTypePartner;
    }

    public void setFlagTypePartner(String flagTypePartner) {
        this.flagTypePartner = flagTypePartner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DateIntDTO getBirthday() {
        return birthday;
    }

    public void setBirthday(DateIntDTO birthday) {
        this.birthday = birthday;
    }

    public String getFkSexGender() {
        return fkSexGender;
    }

    public void setFkSexGender(String fkSexGender) {
        this.fkSexGender = fkSexGender;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getFkHairColour() {
        return fkHairColour;
    }

    public void setFkHairColour(String fkHairColour) {
        this.fkHairColour = fkHairColour;
    }

    public String getFkEyesColour() {
        return fkEyesColour;
    }

    public void setFkEyesColour(String fkEyesColour) {
        this.fkEyesColour = fkEyesColour;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPageFB() {
        return pageFB;
    }

    public void setPageFB(String pageFB) {
        this.pageFB = pageFB;
    }

    public GeoPositionDTO getGeoAddress() {
        return geoAddress;
    }

    public void setGeoAddress(GeoPositionDTO geoAddress) {
        this.geoAddress = geoAddress;
    }

    public Boolean getIsPartnerVerified() {
        return isPartnerVerified;
    }

    public void setIsPartnerVerified(Boolean isPartnerVerified) {
        this.isPartnerVerified = isPartnerVerified;
    }

    public Boolean getIsPhoneVerified() {
        return isPhoneVerified;
    }

    public void setIsPhoneVerified(Boolean isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public String getFkSexParticipation() {
        return fkSexParticipation;
    }

    public void setFkSexParticipation(String fkSexParticipation) {
        this.fkSexParticipation = fkSexParticipation;
    }

    public Boolean getIsMultiOrgasmic() {
        return isMultiOrgasmic;
    }

    public void setIsMultiOrgasmic(Boolean isMultiOrgasmic) {
        this.isMultiOrgasmic = isMultiOrgasmic;
    }

    public Integer getMeasurePenisLenght() {
        return measurePenisLenght;
    }

    public void setMeasurePenisLenght(Integer measurePenisLenght) {
        this.measurePenisLenght = measurePenisLenght;
    }

    public Integer getMeasurePenisGirth() {
        return measurePenisGirth;
    }

    public void setMeasurePenisGirth(Integer measurePenisGirth) {
        this.measurePenisGirth = measurePenisGirth;
    }

    public String getFkMeasureBreastSize() {
        return fkMeasureBreastSize;
    }

    public void setFkMeasureBreastSize(String fkMeasureBreastSize) {
        this.fkMeasureBreastSize = fkMeasureBreastSize;
    }

    public String getFkMeasureBreastCup() {
        return fkMeasureBreastCup;
    }

    public void setFkMeasureBreastCup(String fkMeasureBreastCup) {
        this.fkMeasureBreastCup = fkMeasureBreastCup;
    }

    public Float getPleasure() {
        return pleasure;
    }

    public void setPleasure(Float pleasure) {
        this.pleasure = pleasure;
    }

    public DateIntDTO getFromDate() {
        return fromDate;
    }

    public void setFromDate(DateIntDTO fromDate) {
        this.fromDate = fromDate;
    }

    public DateIntDTO getToDate() {
        return toDate;
    }

    public void setToDate(DateIntDTO toDate) {
        this.toDate = toDate;
    }

    /**
     * The getter and setter for mensesFirstDate are split around the mensesIsRegular pair; the
     * order of methods has no effect on behaviour.
     */
    public DateIntDTO getMensesFirstDate() {
        return mensesFirstDate;
    }

    public Boolean getMensesIsRegular() {
        return mensesIsRegular;
    }

    public void setMensesIsRegular(Boolean mensesIsRegular) {
        this.mensesIsRegular = mensesIsRegular;
    }

    public void setMensesFirstDate(DateIntDTO mensesFirstDate) {
        this.mensesFirstDate = mensesFirstDate;
    }

    public Integer getMensesNumDay() {
        return mensesNumDay;
    }

    public void setMensesNumDay(Integer mensesNumDay) {
        this.mensesNumDay = mensesNumDay;
    }

    public Integer getMensesNumDayInterval() {
        return mensesNumDayInterval;
    }

    public void setMensesNumDayInterval(Integer mensesNumDayInterval) {
        this.mensesNumDayInterval = mensesNumDayInterval;
    }

    public String getFkContraceptive() {
        return fkContraceptive;
    }

    public void setFkContraceptive(String fkContraceptive) {
        this.fkContraceptive = fkContraceptive;
    }

    public ArrayList<String> getListFkFavouritePositions() {
        return listFkFavouritePositions;
    }

    /**
     * Passing the same list object to two favourite setters makes both fields share it, so a
     * change made through one getter shows in the other.
     */
    public void setListFkFavouritePositions(ArrayList<String> listFkFavouritePositions) {
        this.listFkFavouritePositions = listFkFavouritePositions;
    }

    public ArrayList<String> getListFkFavouriteActivities() {
        return listFkFavouriteActivities;
    }

    public void setListFkFavouriteActivities(ArrayList<String> listFkFavouriteActivities) {
        this.listFkFavouriteActivities = listFkFavouriteActivities;
    }

    public ArrayList<String> getListFkFavouritePractices() {
        return listFkFavouritePractices;
    }

    public void setListFkFavouritePractices(ArrayList<String> listFkFavouritePractices) {
        this.listFkFavouritePractices = listFkFavouritePractices;
    }

    public ArrayList<String> getListFkFavouriteGadgets() {
        return listFkFavouriteGadgets;
    }

    public void setListFkFavouriteGadgets(ArrayList<String> listFkFavouriteGadgets) {
        this.listFkFavouriteGadgets = listFkFavouriteGadgets;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Keeps the is prefix in the method name, so under JavaBeans naming the property is isChanged,
     * just as getIsPartnerVerified gives isPartnerVerified.
     */
    public Boolean getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(Boolean isChanged) {
        this.isChanged = isChanged;
    }

}
