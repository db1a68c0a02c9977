package android;

import com.brirodex.charitable.mob.bean.PostConfig;

import rx.subjects.PublishSubject;

/**
 * State of the ad page in front: whether one is active, the network that showed its ad, and the
 * subject that hands its one result to whoever requested it.
 */
public class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();

    private boolean pageActive;
    private String source = "";
    private PublishSubject<PostConfig> resultSubject;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void setPageActive(boolean active) {
        if (active && !pageActive) {
            source = "";
        }
        pageActive = active;
    }

    /**
     * The network that showed the current page's ad, or "" while none has.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A finished ad page (watched, rewarded or clicked) counts as shown for the current task.
     */
    public void reportResult(boolean done, boolean clicked) {
        TaskManager.get().setAdShown(done);
    }

    /**
     * The subject of the pending request; a fresh one once the last has completed.
     */
    public PublishSubject<PostConfig> getResultSubject() {
        if (resultSubject == null || resultSubject.hasCompleted()) {
            resultSubject = PublishSubject.create();
        }
        return resultSubject;
    }
}
