package com.brirodex.charitable.index.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brirodex.charitable.base.TopActivity;
import com.faucet.endurance.misdeed.R;

/**
 * The home screen that the app opens after its start.
 */
public class MainActivity extends TopActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
