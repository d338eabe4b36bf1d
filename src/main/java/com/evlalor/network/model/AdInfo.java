/*
 * Plain data holder for one ad's display and targeting text: a no-argument constructor fills
 * defaults, and paired getters and setters read and replace each field. Nearly every string starts
 * empty and the tag list starts as an empty ArrayList, so code reading a fresh instance can call
 * string or list methods without null checks. adUnitId is the exception and stays null until
 * setAdUnitId runs. Setters store whatever they receive, including null, without validation.
 */
package com.evlalor.network.model;

import com.stickerb.settings.AppSettings2;

import java.util.ArrayList;

public class AdInfo {

    /**
     * Not set by the constructor, so getAdUnitId returns null on a fresh instance.
     */
    private String adUnitId;
    private String title;
    private String subtitle;
    /**
     * Defaulted at declaration instead of in the constructor; either way it is empty before any
     * setter runs.
     */
    private String message = "";
    private String description;
    private String iconUrl;
    private String coverUrl;
    private String buttonText;
    private String targetPackage;
    private String landingUrl;
    private String category;
    private String label;
    private String imageUrl;
    /**
     * Holds whatever list was last passed to setTags, not a copy of it.
     */
    private ArrayList<String> tags;
    private String tag;
    private String note;
    private String extra;
    private String source;
    private String type;
    private String style;
    private String status;
    private String version;
    private String region;
    private String language;
    /**
     * Static, so a single value is shared by all instances and read by every constructor call.
     */
    public static boolean swapFlag=false;

    /**
     * While swapFlag stays true each construction toggles the setting once, so two new instances
     * leave it where it started and three leave it inverted.
     */
    public AdInfo() {
        // flips the settings flag when swapFlag is on
        if(swapFlag) AppSettings2.enabled=!AppSettings2.enabled;

        this.title = "";
        this.subtitle = "";
        this.description = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.buttonText = "";
        this.targetPackage = "";
        this.landingUrl = "";
        this.category = "";
        this.label = "";
        this.imageUrl = "";
        // Each instance gets its own list, so adding tags to one ad never changes another.
        this.tags = new ArrayList<>();
        this.tag = "";
        this.note = "";
        this.extra = "";
        this.source = "";
        this.type = "";
        this.style = "";
        this.status = "";
        this.version = "";
        this.region = "";
        this.language = "";
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getStyle() {
        return style;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The only place adUnitId receives a value.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getRegion() {
        return region;
    }

    public String getSource() {
        return source;
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to that list show through
     * getTags; passing null makes getTags return null.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the live internal list, so callers can add or remove tags without going through
     * setTags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

}
