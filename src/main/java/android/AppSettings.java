package android;

import com.brirodex.charitable.index.entity.AppConfig;
import com.brirodex.charitable.index.entity.Strings;

/**
 * Holds the config that the backend's init answered, and a default one before that.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();
    private static final Strings DEFAULT_TEXT = new Strings();

    private AppConfig config = new AppConfig();
    private boolean reviewMode;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public AppConfig getConfig() {
        return config;
    }

    /**
     * The config's texts, or the defaults while the config has none.
     */
    public Strings getText() {
        Strings text = config.getStrings();
        return text != null ? text : DEFAULT_TEXT;
    }

    /**
     * True when the backend's init answer says the app is under review.
     */
    public boolean isReviewMode() {
        return reviewMode;
    }

    public void update(AppConfig config, boolean reviewMode) {
        this.config = config;
        this.reviewMode = reviewMode;
    }
}
