/*
 * Read-only comment on a media item, filled by Gson from the getComments and postComment answers.
 */
package es.solnobex.chatripp.entitites;

/**
 * A comment on a media item.
 */
public class Comment {
    private Profile user;
    private String created_at;
    private String text;

    public Profile getUser() {
        return user;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getText() {
        return text;
    }
}
