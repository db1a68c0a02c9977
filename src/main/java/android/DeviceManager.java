package android;

/**
 * This device's ids (OAID, the user id the backend gave at login) and its reports to the backend.
 */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    private String oaid;
    private String userId;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reports a reward of the given type for this device; callback may be null.
     */
    public void report(String type, RequestCallback callback) {
        new ApiRequest().report("device", type, callback);
    }
}
