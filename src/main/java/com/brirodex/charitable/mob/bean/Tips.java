package com.brirodex.charitable.mob.bean;

/**
 * Video ad popup switch; "1" allows the popup window over the ad.
 */
public class Tips {
    public String offon_window;

    public String getOffon_window() {
        return offon_window;
    }
}
