package es.solnobex.chatripp.api;

/**
 * Tokens returned by the login endpoints.
 */
public class Token {
    /**
     * Gson maps JSON keys to field names directly, so renaming a field stops it from being filled.
     */
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
