/*
 * Holds an icon's id, custom flag, title and link as a plain bean whose accessors only read or
 * replace each field.
 */
package org.bravelin.SexBook.dto;

public class IconDTO {

    private String idItem;     
    private Boolean isCustom;
    private String title;
    /**
     * link is an Integer, not a String, so it may be null, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer link;

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getLink() {
        return link;
    }

    public void setLink(Integer link) {
        this.link = link;
    }
    
}
