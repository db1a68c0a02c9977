package com.brirodex.charitable.mob.bean;

import java.util.List;

/**
 * The ad configs per slot, in the backend's order of preference.
 */
public class PostConfigs {
    public List<PostConfig> splash;
    public List<PostConfig> reward;
    public List<PostConfig> full;
    public List<PostConfig> banner;
}
