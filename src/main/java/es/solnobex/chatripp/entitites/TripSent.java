package es.solnobex.chatripp.entitites;

/**
 * Request body of a new trip: the destination city id and the dates as "yyyy-MM-dd".
 */
public class TripSent {
    /**
     * An int id, unlike the City object a Trip reads back; 0 is sent if it is never set.
     */
    private int destination;
    private String start_date;
    private String end_date;

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
