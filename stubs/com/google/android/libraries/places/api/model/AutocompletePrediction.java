// Stand-in for the Google Places SDK's AutocompletePrediction: a place that matches the query.
package com.google.android.libraries.places.api.model;

/**
 * Only a place ID; the SDK's also has text.
 */
public final class AutocompletePrediction {

    private final String placeId;

    private AutocompletePrediction(String placeId) {
        this.placeId = placeId;
    }

    public static AutocompletePrediction newInstance(String placeId) {
        return new AutocompletePrediction(placeId);
    }

    public String getPlaceId() {
        return placeId;
    }
}
