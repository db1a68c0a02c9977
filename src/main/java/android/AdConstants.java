package android;

public class AdConstants {

    /** Ad types that RewardBaseActivity hosts. */
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_FULL = "full";

    /** The ad network (ad_source) that the app loads ads from. */
    public static final String SOURCE_ANYTHINK = "1";

    /** Scene whose shows are not reported and whose clicks are counted apart. */
    public static final String SCENE_SPECIAL = "special";
}
