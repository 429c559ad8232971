package es.solnobex.chatripp.entitites;

/**
 * App version sent to the update check; the answer's detail is true when an update is required
 * (nullable, so the request carries only platform and version).
 */
public class AppVersion {
    private String platform;
    private String version;
    private Boolean detail;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A null detail, from no answer or a missing field, counts as no update required.
     */
    public boolean isDetail() {
        return detail != null && detail;
    }
}
