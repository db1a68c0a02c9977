package com.brirodex.charitable.index.entity;

/**
 * Texts that the backend may send with the config. Each field starts with a working default, so a
 * screen shown before the config arrives, or a config that leaves a text out, still reads well.
 */
public class Strings {
    public String splash_init_error = "初始化失败";
    public String splash_init_error_tips = "无法获取配置，请检查网络后重试：";
    public String splash_init_try = "重试";
    public String details_login_error = "登录失败";
    public String details_login_error_tips = "登录出错（%s），请重试";
    public String text_quit_tips = "再按一次退出";
    public String ad_close = "关闭";
    public String ad_unknown_type = "未知的广告类型：%s";
    public String ad_unknown_config = "没有可用的广告配置";
    public String ad_unknown_source = "不支持的广告来源：%s";
    public String ad_unknown_loading = "广告加载中…";
    public String ad_unknown_success = "奖励已发放";
    public String ad_unknown_try = "广告加载失败（%d，%s），正在重试…";
    public String ad_unknown_error = "广告加载失败（%d，%s）";
    public String ad_window_tips = "看完视频即可领取奖励";
    public String task_title = "任务详情";
    public String task_tips = "%s任务";
    public String task_step_title = "完成以下步骤即可获得%s奖励";
    public String task_step1 = "观看视频";
    public String task_step2 = "安装应用";
    public String task_step3 = "打开应用并体验15秒";
    public String task_error = "还差<font color='#FF5722'>%d</font>步完成%s任务";
    public String task_success = "已完成";
    public String task_goto = "去完成";
    public String task_continue = "继续下载";
    public String task_finish = "%s任务已完成";
    public String cpa_title = "试玩任务";
    public String cpa_title2 = "下载并体验应用";
    public String cpa_tips1 = "1. 点击下载并安装应用";
    public String cpa_tips2 = "2. 打开应用体验15秒";
    public String cpa_tips3 = "3. 返回本页领取奖励";
    public String cpa_tips4 = "任务已完成，奖励已发放";
    public String cpa_tips5 = "还差<b>%d</b>步完成任务";

    public String getSplash_init_error() {
        return splash_init_error;
    }

    public String getSplash_init_error_tips() {
        return splash_init_error_tips;
    }

    public String getSplash_init_try() {
        return splash_init_try;
    }

    public String getDetails_login_error() {
        return details_login_error;
    }

    public String getDetails_login_error_tips() {
        return details_login_error_tips;
    }

    public String getText_quit_tips() {
        return text_quit_tips;
    }

    public String getAd_close() {
        return ad_close;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public String getAd_window_tips() {
        return ad_window_tips;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getTask_tips() {
        return task_tips;
    }

    public String getTask_step_title() {
        return task_step_title;
    }

    public String getTask_step1() {
        return task_step1;
    }

    public String getTask_step2() {
        return task_step2;
    }

    public String getTask_step3() {
        return task_step3;
    }

    public String getTask_error() {
        return task_error;
    }

    public String getTask_success() {
        return task_success;
    }

    public String getTask_goto() {
        return task_goto;
    }

    public String getTask_continue() {
        return task_continue;
    }

    public String getTask_finish() {
        return task_finish;
    }

    public String getCpa_title() {
        return cpa_title;
    }

    public String getCpa_title2() {
        return cpa_title2;
    }

    public String getCpa_tips1() {
        return cpa_tips1;
    }

    public String getCpa_tips2() {
        return cpa_tips2;
    }

    public String getCpa_tips3() {
        return cpa_tips3;
    }

    public String getCpa_tips4() {
        return cpa_tips4;
    }

    public String getCpa_tips5() {
        return cpa_tips5;
    }
}
