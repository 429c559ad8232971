// Stand-in for the Google Places SDK's PlacesClient, made by Places.createClient.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/**
 * No fetchPlace, unlike the SDK.
 */
public interface PlacesClient {

    Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request);
}
