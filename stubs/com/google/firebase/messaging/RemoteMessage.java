// Stand-in for Firebase Messaging's RemoteMessage: a data message. Data messages carry no
// notification block.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Always null: no message here has a notification block. */
    public Notification getNotification() {
        return null;
    }

    /** The notification block type, which getNotification names. */
    public static class Notification {

        private Notification() {
        }
    }
}
