package com.brirodex.charitable.index.entity;

/**
 * All three values are strings with no defaults, so each getter returns null until set.
 */
public class ConfigimageBlur {
    public String radius;
    public String sampling;
    public String is_blur;

    public String getIs_blur() {
        return is_blur;
    }

    public String getRadius() {
        return radius;
    }

    public String getSampling() {
        return sampling;
    }

    public void setIs_blur(String is_blur) {
        this.is_blur = is_blur;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSampling(String sampling) {
        this.sampling = sampling;
    }
}
