package com.brirodex.charitable.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Sets up a screen's views and data once the subclass's onCreate has run, unless the screen is
 * already finishing.
 */
public abstract class BaseActivity extends TopActivity {

    public abstract void onInitView();

    public abstract void inInitData();

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            onInitView();
            inInitData();
        }
    }
}
