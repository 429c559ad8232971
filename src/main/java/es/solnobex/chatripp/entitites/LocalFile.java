package es.solnobex.chatripp.entitites;

import java.io.File;
import java.io.Serializable;

/**
 * A picture on the device picked or taken for a post; Serializable because lists of them travel
 * in Intent extras.
 */
public class LocalFile implements Serializable {
    /**
     * File is Serializable, so the whole object can go into an extra.
     */
    private File file;
    /**
     * Defaults to false and travels with the file, so a selection survives passing the list on.
     */
    private boolean selected;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
