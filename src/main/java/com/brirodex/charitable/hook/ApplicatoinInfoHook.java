package com.brirodex.charitable.hook;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.jh;
import android.CommonParams;
import android.AdSlots;
import android.support.annotation.NonNull;
import android.yi;

import com.net.api.bean.HttpConfig;

/**
 * ApplicationInfo copy whose loadLabel records the real label for one package, yet always returns
 * AdSlots.LABEL.
 */
public class ApplicatoinInfoHook extends ApplicationInfo {

    public ApplicatoinInfoHook(ApplicationInfo orig) {
        super(orig);
    }

    @NonNull
    @Override
    public CharSequence loadLabel(@NonNull PackageManager packageManager) {
        // The label is stored and the default HTTP params are set only when packageName equals
        // jh.c().d().
        if (packageManager != null && super.loadLabel(packageManager) != null) {
            if (jh.c().d().equals(packageName)) {
                String appName = super.loadLabel(packageManager).toString();
                jh.c().g(appName);
                yi.f().u("app_name", appName);
                //设置默认公共参数
                HttpConfig.setDefaultParams(CommonParams.getInstance().build());
            }
        }
        return AdSlots.LABEL;
    }
}
