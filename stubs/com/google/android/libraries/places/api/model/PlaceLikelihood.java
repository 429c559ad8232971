// Stand-in for the Google Places SDK's PlaceLikelihood: a place the device may be at.
package com.google.android.libraries.places.api.model;

/**
 * No getLikelihood, unlike the SDK.
 */
public final class PlaceLikelihood {

    private final Place place;

    private PlaceLikelihood(Place place) {
        this.place = place;
    }

    public static PlaceLikelihood newInstance(Place place) {
        return new PlaceLikelihood(place);
    }

    public Place getPlace() {
        return place;
    }
}
