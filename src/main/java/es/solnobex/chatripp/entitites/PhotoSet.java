package es.solnobex.chatripp.entitites;

/**
 * One of the user's own albums, as listed when choosing where to post.
 */
public class PhotoSet {
    /**
     * No setters: both fields are filled only from the response.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
