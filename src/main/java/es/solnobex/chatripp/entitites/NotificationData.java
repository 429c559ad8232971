package es.solnobex.chatripp.entitites;

import java.io.Serializable;

/**
 * Payload of a notification, from the list and from push messages; id is the chat id of a chat
 * request and media the id of the media item concerned.
 */
public class NotificationData implements Serializable {
    private String id;
    /**
     * Only the fields a given notification carries are filled; the rest stay null, so each getter
     * may return null.
     */
    private Profile creator;
    private Profile requester;
    private Trip trip;
    /**
     * An id as text, not a Media object.
     */
    private String media;
    private String url;

    public String getId() {
        return id;
    }

    public Profile getCreator() {
        return creator;
    }

    public Profile getRequester() {
        return requester;
    }

    public Trip getTrip() {
        return trip;
    }

    public String getMedia() {
        return media;
    }

    public String getUrl() {
        return url;
    }
}
