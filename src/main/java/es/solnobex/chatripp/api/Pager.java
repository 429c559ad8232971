package es.solnobex.chatripp.api;

import java.util.List;

/**
 * One page of a server list: the total count, the link to the next page (null on the last one)
 * and this page's items.
 */
public class Pager<T> {
    /**
     * Gson leaves fields missing from the JSON at their defaults, so count can be 0 and results
     * null.
     */
    private int count;
    private String next;
    private List<T> results;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<T> getResults() {
        return results;
    }
}
