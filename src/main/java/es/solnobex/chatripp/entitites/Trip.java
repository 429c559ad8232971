package es.solnobex.chatripp.entitites;

import java.io.Serializable;

/**
 * A trip to a destination with dates as "yyyy-MM-dd". Serializable only (not Parcelable), so
 * putExtra("trip", trip) stays unambiguous.
 */
public class Trip implements Serializable {
    private String id;
    private City destination;
    /**
     * Kept as text; in "yyyy-MM-dd" form two dates sort correctly even as strings.
     */
    private String start_date;
    private String end_date;

    public String getId() {
        return id;
    }

    public City getDestination() {
        return destination;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
