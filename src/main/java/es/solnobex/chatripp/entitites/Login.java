/*
 * Write-only holder for a login request: it has setters and no getters, so its values leave only
 * when the whole object is serialized as the request. A caller sets just the fields its kind of
 * login uses and leaves the rest null.
 */
package es.solnobex.chatripp.entitites;

/**
 * Request body of the email and social logins; fields left null are not sent.
 */
public class Login {
    private String username;
    private String password;
    private String grant_type;
    private String email;
    private String first_name;
    private String last_name;
    private String token;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
