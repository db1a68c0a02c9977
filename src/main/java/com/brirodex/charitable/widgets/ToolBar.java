package com.brirodex.charitable.widgets;

import android.ScreenUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faucet.endurance.misdeed.R;

/**
 * A title bar: a back word, the title and a close word.
 */
public class ToolBar extends LinearLayout {

    public interface Listener {
        void onBackClick(View view);

        void onCloseClick(View view);
    }

    private final TextView titleView;
    private Listener listener;

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = word(context, R.string.toolbar_back);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        TextView close = word(context, R.string.toolbar_close);
        addView(back);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(close);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBackClick(v);
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCloseClick(v);
            }
        });
    }

    private static TextView word(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        int padding = ScreenUtil.get().dpToPx(12.0F);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
