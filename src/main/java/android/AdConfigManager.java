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

    private PostConfig cachedReward;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public PostConfig getSplashConfig() {
        PostConfigs configs = configs();
        return first(configs == null ? null : configs.splash);
    }

    public PostConfig getCachedRewardConfig() {
        if (cachedReward == null) {
            PostConfigs configs = configs();
            cachedReward = first(configs == null ? null : configs.reward);
        }
        return cachedReward;
    }

    public PostConfig getFullConfig() {
        PostConfigs configs = configs();
        return first(configs == null ? null : configs.full);
    }

    public PostConfig getBannerConfig() {
        PostConfigs configs = configs();
        return first(configs == null ? null : configs.banner);
    }

    /**
     * The first config of the type (reward or full) whose code differs from the given one.
     */
    public PostConfig findOtherAdConfig(String type, String code) {
        PostConfigs configs = configs();
        if (configs == null) {
            return null;
        }
        List<PostConfig> list = AdConstants.TYPE_FULL.equals(type) ? configs.full : configs.reward;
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

    private static PostConfigs configs() {
        return AppSettings.getInstance().getConfig().getAd_code_config();
    }

    private static PostConfig first(List<PostConfig> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
