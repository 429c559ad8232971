package es.solnobex.chatripp.entitites;

import java.io.Serializable;

/**
 * Image sizes the API sends for a picture (the "*_medias" objects). Serializable because the
 * entities that hold it travel in Intent extras.
 */
public class Media implements Serializable {
    /**
     * Any size the response leaves out stays null; callers check the Media object itself before
     * reading a size.
     */
    private String file;
    private String midsize;
    private String thumbnail;

    public String getFile() {
        return file;
    }

    public String getMidsize() {
        return midsize;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
