package es.solnobex.chatripp.api;

import java.util.List;

/**
 * Callbacks of DataWebService. Each one gets the HTTP status (0 on a network failure) and the
 * parsed body, on the main thread.
 */
public interface DataStrategy {

    /**
     * Gets the raw body text. It is null on a failed call, an error status or an unreadable body.
     */
    interface InteractDispatcherGeneric {
        void response(int code, String response);
    }

    interface InteractDispatcherObject {
        void response(int code, Object response);
    }

    interface InteractDispatcherPager {
        void response(int code, Pager pager);
    }

    /**
     * Used by getMyAlbums, whose endpoint answers with a bare list.
     */
    interface InteractDispatcherListObject {
        void response(int code, List response);
    }
}
