package android;

import android.text.TextUtils;

import com.brirodex.charitable.mob.bean.PostConfig;
import com.brirodex.charitable.mob.bean.PostConfigs;

import java.util.List;

/**
 * Picks the ad configs of each slot from AppConfig.ad_code_config. The reward config is chosen
 * once and kept until reset().
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private static final PostConfigs NO_CONFIGS = new PostConfigs();

    private PostConfig cachedReward;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public PostConfig getSplashConfig() {
        return first(configs().splash);
    }

    public PostConfig getCachedRewardConfig() {
        if (cachedReward == null) {
            cachedReward = first(configs().reward);
        }
        return cachedReward;
    }

    public PostConfig getFullConfig() {
        return first(configs().full);
    }

    public PostConfig getBannerConfig() {
        return first(configs().banner);
    }

    /**
     * The first config of the type (reward or full) whose code differs from the given one.
     */
    public PostConfig findOtherAdConfig(String type, String code) {
        List<PostConfig> list = AdConstants.TYPE_FULL.equals(type) ? configs().full : configs().reward;
        if (list != null) {
            for (PostConfig config : list) {
                if (config != null && !TextUtils.equals(code, config.getAd_code())) {
                    return config;
                }
            }
        }
        return null;
    }

    public void reset() {
        cachedReward = null;
    }

    /**
     * Chooses the reward config ahead of the next request.
     */
    public void warmUp() {
        getCachedRewardConfig();
    }

    /**
     * Loads the reward ad of the current config ahead, so a later request shows it at once.
     */
    public void preloadRewardAd() {
        PostConfig config = getCachedRewardConfig();
        if (config != null && AdConstants.SOURCE_ANYTHINK.equals(config.getAd_source())
                && !TextUtils.isEmpty(config.getAd_code())) {
            AdManager.getInstance().preloadRewardVideo(config.getAd_code());
        }
    }

    /**
     * The config's ad slots; empty ones while the config has none.
     */
    private static PostConfigs configs() {
        PostConfigs configs = AppSettings.getInstance().getConfig().getAd_code_config();
        return configs != null ? configs : NO_CONFIGS;
    }

    private static PostConfig first(List<PostConfig> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
