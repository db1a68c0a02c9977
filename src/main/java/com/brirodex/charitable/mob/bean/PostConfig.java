package com.brirodex.charitable.mob.bean;

/**
 * One ad placement: the network (source), the ad type, the placement code and whether it was
 * clicked ("1") once shown.
 */
public class PostConfig {
    public String ad_source;
    public String ad_type;
    public String ad_code;
    public String is_click;

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getIs_click() {
        return is_click;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }
}
