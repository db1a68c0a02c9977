package com.brirodex.charitable.index.entity;

import android.text.TextUtils;

import com.brirodex.charitable.mob.bean.PostConfigs;
import com.brirodex.charitable.mob.bean.Tips;
import com.brirodex.charitable.user.entity.WinConfig;

import java.util.List;

/**
 * Configuration bean. Several getters replace null or "" with "0" and write it back, so later
 * reads see the default too.
 */
public class AppConfig {
    public String is_youxun;
    public String game_url;
    public String close_available;
    public WinConfig cpl_ad;
    public String close_available2;
    public String show_main_position;
    public String init_number_people;
    public ConfiBackgroundAd change_app_ad_config;

    public PostConfigs ad_code_config;
    public Tips video_ad_popup;
    public Deblocking deblocking;
    public ConfigimageBlur default_image_config;
    public List<TabTarget> main_content;
    public ConfigAdScene insert_ad_scene;
    public DownloadConfig down_info;
    public CoustomConfig youxun_dingzhi_config;
    public String is_majia;

    public List<String> black_package;

    public VipNumConfig vip_num_config;

    public List<String> index_category_config;

    /**
     * Starts as "0", but a setter can still store null or "", which getSuper_ad_offon turns back
     * into "0".
     */
    public String super_ad_offon = "0";

    public Strings strings;

    public String main_play_reward_video_enable = "0";

    public PostConfigs getAd_code_config() {
        return ad_code_config;
    }

    /**
     * Lists and nested configs have no defaults, so these getters return null when unset.
     */
    public List<String> getBlack_package() {
        return black_package;
    }

    public ConfiBackgroundAd getChange_app_ad_config() {
        return change_app_ad_config;
    }

    public String getClose_available() {
        // Null or empty becomes "0" and is stored, so this getter never returns null or "".
        if (TextUtils.isEmpty(close_available)) {
            close_available = "0";
        }
        return close_available;
    }

    public String getClose_available2() {
        if (TextUtils.isEmpty(close_available2)) {
            close_available2 = "0";
        }
        return close_available2;
    }

    public WinConfig getCpl_ad() {
        return cpl_ad;
    }

    public Deblocking getDeblocking() {
        return deblocking;
    }

    public ConfigimageBlur getDefault_image_config() {
        return default_image_config;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    /**
     * May be null or empty. GameActivity then uses its built-in address.
     */
    public String getGame_url() {
        return game_url;
    }

    public List<String> getIndex_category_config() {
        return index_category_config;
    }

    public String getInit_number_people() {
        if (TextUtils.isEmpty(init_number_people)) {
            // Null or empty is replaced by this fixed default string, which is then kept.
            init_number_people = "36587911,378047,89301";
        }
        return init_number_people;
    }

    public ConfigAdScene getInsert_ad_scene() {
        return insert_ad_scene;
    }

    public String getIs_majia() {
        if (TextUtils.isEmpty(is_majia)) {
            is_majia = "0";
        }
        return is_majia;
    }

    public String getIs_youxun() {
        if (TextUtils.isEmpty(is_youxun)) {
            is_youxun = "0";
        }
        return is_youxun;
    }

    public List<TabTarget> getMain_content() {
        return main_content;
    }

    public String getMain_play_reward_video_enable() {
        // No fallback here: after setMain_play_reward_video_enable(null) this returns null.
        return main_play_reward_video_enable;
    }

    public String getShow_main_position() {
        return show_main_position;
    }

    public Strings getStrings() {
        return strings;
    }

    public String getSuper_ad_offon() {
        if (TextUtils.isEmpty(super_ad_offon)) {
            super_ad_offon = "0";
        }
        return super_ad_offon;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public VipNumConfig getVip_num_config() {
        return vip_num_config;
    }

    public CoustomConfig getYouxun_dingzhi_config() {
        return youxun_dingzhi_config;
    }

    public void setAd_code_config(PostConfigs ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public void setChange_app_ad_config(ConfiBackgroundAd change_app_ad_config) {
        this.change_app_ad_config = change_app_ad_config;
    }

    public void setClose_available(String close_available) {
        this.close_available = close_available;
    }

    public void setClose_available2(String close_available2) {
        this.close_available2 = close_available2;
    }

    public void setCpl_ad(WinConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }

    public void setDeblocking(Deblocking deblocking) {
        this.deblocking = deblocking;
    }

    public void setDefault_image_config(ConfigimageBlur default_image_config) {
        this.default_image_config = default_image_config;
    }

    public void setDown_info(DownloadConfig down_info) {
        this.down_info = down_info;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setIndex_category_config(List<String> index_category_config) {
        this.index_category_config = index_category_config;
    }

    public void setInit_number_people(String init_number_people) {
        this.init_number_people = init_number_people;
    }

    public void setInsert_ad_scene(ConfigAdScene insert_ad_scene) {
        this.insert_ad_scene = insert_ad_scene;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public void setIs_youxun(String is_youxun) {
        this.is_youxun = is_youxun;
    }

    public void setMain_content(List<TabTarget> main_content) {
        this.main_content = main_content;
    }

    public void setMain_play_reward_video_enable(String main_play_reward_video_enable) {
        this.main_play_reward_video_enable = main_play_reward_video_enable;
    }

    public void setShow_main_position(String show_main_position) {
        this.show_main_position = show_main_position;
    }

    public void setStrings(Strings strings) {
        this.strings = strings;
    }

    public void setSuper_ad_offon(String super_ad_offon) {
        this.super_ad_offon = super_ad_offon;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public void setVip_num_config(VipNumConfig vip_num_config) {
        this.vip_num_config = vip_num_config;
    }

    public void setYouxun_dingzhi_config(CoustomConfig youxun_dingzhi_config) {
        this.youxun_dingzhi_config = youxun_dingzhi_config;
    }
}
