package com.brirodex.charitable.index.entity;

/**
 * Each ad switch starts as "0". Getters return the stored value as is, including a null set later.
 */
public class ConfiBackgroundAd {
    /*app启动页面广告*/
    public String start_screen_ad = "0";
    public String table_screen_ad = "0";
    /*全屏广告*/
    public String full_screen_ad = "0";

    public String getFull_screen_ad() {
        return full_screen_ad;
    }

    public String getStart_screen_ad() {
        return start_screen_ad;
    }

    public String getTable_screen_ad() {
        return table_screen_ad;
    }

    public void setFull_screen_ad(String full_screen_ad) {
        this.full_screen_ad = full_screen_ad;
    }

    public void setStart_screen_ad(String start_screen_ad) {
        this.start_screen_ad = start_screen_ad;
    }

    public void setTable_screen_ad(String table_screen_ad) {
        this.table_screen_ad = table_screen_ad;
    }
}
