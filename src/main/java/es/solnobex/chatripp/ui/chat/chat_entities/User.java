package es.solnobex.chatripp.ui.chat.chat_entities;

import es.solnobex.chatripp.entitites.Media;

import java.io.Serializable;

/**
 * A chat member, also the body of the register-email and recover-password requests (only email
 * set, so is_blocked is nullable and left out). Serializable because it is held by Chat.
 */
public class User implements Serializable {
    private String id;
    private String firebase_id;
    private String first_name;
    private String email;
    /**
     * image and image_medias are both Media objects; either may be null when the response leaves
     * it out.
     */
    private Media image;
    private Media image_medias;
    private Boolean is_blocked;

    public String getId() {
        return id;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Media getImage() {
        return image;
    }

    public Media getImage_medias() {
        return image_medias;
    }

    public boolean isIs_blocked() {
        return is_blocked != null && is_blocked;
    }

    /**
     * Makes the flag non-null, so it is sent if this object is later used as a request body.
     */
    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }
}
