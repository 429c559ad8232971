/*
 * Holds two strings for one friend entry, friend2_id and friend2, with plain getters and setters
 * and Java serialization.
 */
package es.solnobex.chatripp.entitites;

import java.io.Serializable;

public class Friend implements Serializable {
    private String friend2_id;
    private String friend2;

    public String getFriend2_id() {
        return friend2_id;
    }

    public void setFriend2_id(String friend2_id) {
        this.friend2_id = friend2_id;
    }

    public String getFriend2() {
        return friend2;
    }

    public void setFriend2(String friend2) {
        this.friend2 = friend2;
    }
}
