package es.solnobex.chatripp.entitites;

import java.io.Serializable;

/**
 * An entry of the notifications list; type is one of Constants.NOTIFICATION_*.
 */
public class Notification implements Serializable {
    private String id;
    /**
     * Compared with the Constants.NOTIFICATION_* values; a response without a type leaves it at 0.
     */
    private int type;
    private NotificationData data;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public NotificationData getData() {
        return data;
    }
}
