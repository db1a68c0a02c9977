/*
 * Forwards event ids to Umeng's MobclickAgent, using the application as the context.
 */
package android;

import com.brirodex.charitable.BookApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts named events in Umeng analytics.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics get() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(BookApplication.getInstance(), eventId);
    }
}
