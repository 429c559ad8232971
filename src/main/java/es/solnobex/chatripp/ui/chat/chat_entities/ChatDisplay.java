/*
 * Serializable holder pairing a chat's display name with a list of Image_object entries; each
 * getter and setter reads or replaces its field as is, with no checks.
 */
package es.solnobex.chatripp.ui.chat.chat_entities;

import java.io.Serializable;
import java.util.List;

public class ChatDisplay implements Serializable {

    private String chat_name;
    private List<Image_object> chat_images;

    public String getName() {
        return chat_name;
    }

    public void setName(String chat_name) {
        this.chat_name = chat_name;
    }

    public List<Image_object> getImage() {
        return chat_images;
    }

    public void setImage(List<Image_object> chat_images) {
        this.chat_images = chat_images;
    }

}
