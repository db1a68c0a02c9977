package android;

/**
 * The ad slot that tasks request, and the label the app hands out for itself.
 */
public class AdSlots {

    /** The reward type that RewardBaseActivity loads. */
    public static final String PRIMARY = AdConstants.TYPE_REWARD;
    /** The scene of that reward ad. */
    public static final String SECONDARY = "task";
    /** The fixed label that the label hook answers. */
    public static final String LABEL = "Reward Games";
}
