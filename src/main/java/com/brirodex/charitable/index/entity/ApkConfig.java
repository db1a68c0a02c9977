package com.brirodex.charitable.index.entity;

/**
 * Holder for five IDs. node_id starts as "", while the other fields stay null until set.
 */
public class ApkConfig {

    public String node_id= "";
    public String node_url;
    public String site_id;
    public String soft_id;
    public String user_id;

    public String getNode_id() {
        return node_id;
    }

    public String getNode_url() {
        return node_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public void setNode_url(String node_url) {
        this.node_url = node_url;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
