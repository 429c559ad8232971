package es.solnobex.chatripp.ui.chat.chat_entities;

import es.solnobex.chatripp.entitites.Media;

import java.io.Serializable;

/**
 * One picture of a chat's display; Serializable because it is held by Chat.
 */
public class Image_object implements Serializable {
    /**
     * Named image but holds every size of the picture; null if the entry has none.
     */
    private Media image;

    public Media getImage() {
        return image;
    }
}
