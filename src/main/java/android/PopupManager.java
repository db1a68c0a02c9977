package android;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A tip shown over the ad's own activity while a reward ad plays.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private WeakReference<Activity> bound = new WeakReference<>(null);
    private TextView popup;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the activity that scene popups go over.
     */
    public void bind(Activity activity) {
        bound = new WeakReference<>(activity);
    }

    public void showWindow(Activity activity, int style) {
        bind(activity);
        show(activity);
    }

    /**
     * Shows the tip over the bound activity, when a scene is given and that activity still lives.
     */
    public void showScene(String scene) {
        Activity activity = bound.get();
        if (!TextUtils.isEmpty(scene) && activity != null && !activity.isFinishing()) {
            show(activity);
        }
    }

    public void hide() {
        if (popup != null && popup.getParent() != null) {
            ((ViewGroup) popup.getParent()).removeView(popup);
        }
        popup = null;
    }

    private void show(Activity activity) {
        hide();
        popup = new TextView(activity);
        popup.setText(AppSettings.getInstance().getText().getAd_window_tips());
        popup.setTextColor(Color.WHITE);
        popup.setBackgroundColor(0xCC000000);
        int padding = ScreenUtil.get().dpToPx(8.0F);
        popup.setPadding(padding, padding, padding, padding);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(popup, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }
}
