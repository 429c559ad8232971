package es.solnobex.chatripp.entitites;

import java.io.Serializable;

/**
 * Country of a City; Serializable because City travels in Intent extras.
 */
public class Country implements Serializable {
    /**
     * Only the name is kept, because Gson ignores the other keys.
     */
    private String name;

    public String getName() {
        return name;
    }
}
