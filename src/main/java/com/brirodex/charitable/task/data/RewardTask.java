package com.brirodex.charitable.task.data;

/**
 * A reward task as the task dialog shows it. sub_tab holds four comma-separated labels; cover is
 * an image url whose query may carry its w and h.
 */
public class RewardTask {
    public String title;
    public String tips;
    public String submit_left;
    public String submit_right;
    public String sub_tab;
    public String cover;

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public String getSubmit_left() {
        return submit_left;
    }

    public String getSubmit_right() {
        return submit_right;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public String getCover() {
        return cover;
    }
}
