/*
 * Carries the ad config as plain fields: strings, lists and objects stay null and flags stay false
 * until they are filled. The ad ids, package and privacy value have getters and setters, and the
 * image ad list can be replaced. The three flags, the two timing strings, the update rule and the
 * dialog have only getters, so code outside the class can read them but not change them.
 */
package com.welvanor.englishphrases.model.entity;

import java.util.List;

/**
 * The config that the splash fetches: ad unit ids (Base64 on the wire), which ad networks to use,
 * the image ads, the update rule and the custom dialog. Field names are the JSON keys.
 */
public class Ad {
    private String id;
    private String packagename;
    private String app_id;
    private String banner_id;
    private String inter_id;
    private String rate_id;
    private String native_id;
    private String reward_id;
    private String appOpen_id;
    private String privacy_myket;
    /**
     * Each of these flags reads false when the config leaves it out, since false is a boolean's
     * default value.
     */
    private boolean google_admob;
    private boolean google_apbrain;
    private boolean cir;
    /**
     * timeOut and inter_sleep are kept as text, and turning them into numbers is left to whoever
     * reads them.
     */
    private String timeOut;
    private String inter_sleep;
    /**
     * This is null until it is set. setAds replaces the whole list and keeps the caller's list
     * object, not a copy.
     */
    private List<ImageAd> ads;
    /**
     * getAutoUpdate and getDialog return null when the config lacks that object, so a reader has
     * to check before using either one.
     */
    private AutoUpdate autoUpdate;
    private CustomDialog dialog;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInter_id() {
        return inter_id;
    }

    public void setInter_id(String inter_id) {
        this.inter_id = inter_id;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getAppOpen_id() {
        return appOpen_id;
    }

    public void setAppOpen_id(String appOpen_id) {
        this.appOpen_id = appOpen_id;
    }

    public String getPrivacy_myket() {
        return privacy_myket;
    }

    public void setPrivacy_myket(String privacy_myket) {
        this.privacy_myket = privacy_myket;
    }

    public boolean isGoogle_admob() {
        return google_admob;
    }

    public boolean isGoogle_apbrain() {
        return google_apbrain;
    }

    public boolean isCir() {
        return cir;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public String getInter_sleep() {
        return inter_sleep;
    }

    public List<ImageAd> getAds() {
        return ads;
    }

    public void setAds(List<ImageAd> ads) {
        this.ads = ads;
    }

    public AutoUpdate getAutoUpdate() {
        return autoUpdate;
    }

    public CustomDialog getDialog() {
        return dialog;
    }
}
