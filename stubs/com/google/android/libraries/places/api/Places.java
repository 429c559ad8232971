// Stand-in for the Google Places SDK's Places. The Places service can't be reached, so the client
// answers from the cities in Cities; photos can't be fetched, nor the current place without a network.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FetchPhotoRequest;
import com.google.android.libraries.places.api.net.FetchPhotoResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** Kept only to know that initialize was called: there is no service to send it to. */
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new Client(context.getApplicationContext());
    }

    private static final class Client implements PlacesClient {

        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        /** The city nearest the last known location, or no place when there is none. */
        @Override
        public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
            // Unlike the SDK, which asks the Places service and may list several places with
            // likelihoods, this gives at most one city, the one nearest the newest last known fix
            // among the enabled providers.
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, "No network")));
            }
            Location location = lastLocation();
            if (location == null) {
                return Tasks.forResult(FindCurrentPlaceResponse.newInstance(Collections.emptyList()));
            }
            Cities.Entry city = Cities.nearest(location.getLatitude(), location.getLongitude());
            return Tasks.forResult(FindCurrentPlaceResponse.newInstance(Collections.singletonList(
                    PlaceLikelihood.newInstance(city.toPlace(request.getPlaceFields())))));
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            // The search runs on Cities with no network, unlike the SDK, and each prediction
            // carries only a place ID.
            for (Cities.Entry city : Cities.search(request.getQuery())) {
                predictions.add(AutocompletePrediction.newInstance(city.placeId));
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        }

        @Override
        public Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request) {
            // This fails even when the network is up, where the SDK would download the photo.
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.NETWORK_ERROR, "Places photos can't be reached")));
        }

        private Location lastLocation() {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location latest = null;
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                        latest = location;
                    }
                } catch (SecurityException e) {
                    return null;
                }
            }
            return latest;
        }
    }
}
