package com.brirodex.charitable.mob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message while an ad loads, or the message alone once it failed.
 */
public class RewardLoadingView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView messageView;

    public RewardLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(messageView);
    }

    public void setTextColor(int color) {
        messageView.setTextColor(color);
    }

    public void showLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
    }
}
