/*
 * Filled only through its two setters; nothing here reads the values back.
 */
package es.solnobex.chatripp.entitites;

/**
 * Request body of a user report.
 */
public class Report {
    private String user;
    private String description;

    public void setUser(String user) {
        this.user = user;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
