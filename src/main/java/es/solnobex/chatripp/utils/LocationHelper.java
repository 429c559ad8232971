/*
 * Works out which city the device is in and publishes it. The current place's coordinates are
 * reverse geocoded to a "locality , country" text, which Places autocomplete then matches to a
 * city place ID. That ID goes to the caller's callback, and the text is saved to the profile on
 * the server. A LocationHelper must be created first, because its constructor initialises the
 * Places SDK that findCurrentLocation and getCurrentCityId rely on. Geocoding runs on its own
 * thread; the Task listeners run on the main thread.
 */
package es.solnobex.chatripp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Profile;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class LocationHelper {


    /**
     * Places is initialised once per process with the key from resources; later instances skip
     * this because isInitialized is already true.
     */
    public LocationHelper(Context context) {
        if (!Places.isInitialized()) {
            Places.initialize(context, context.getString(R.string.maps_apikey));
        }

    }

    public void findCurrentLocation(Context context, InterfaceGetCityId getCityId) {
        // When fine location is not granted, this call only asks for it and looks nothing up; the
        // caller has to call again after the permission result.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            // Of the requested fields, only LAT_LNG is read below.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                    Place.Field.ADDRESS, Place.Field.LAT_LNG);

            FindCurrentPlaceRequest request = FindCurrentPlaceRequest.builder(placeFields).build();
            PlacesClient placesClient = Places.createClient(context);


            placesClient.findCurrentPlace(request).addOnCompleteListener(task -> {
                FindCurrentPlaceResponse findPlaceResponse = task.isSuccessful() ? task.getResult() : null;
                // Takes the most likely place first in the list. With no place (the lookup failed,
                // or no location fix) nothing is looked up.
                if (findPlaceResponse == null || findPlaceResponse.getPlaceLikelihoods().isEmpty()) return;
                LatLng actualPoint = Objects.requireNonNull(findPlaceResponse).getPlaceLikelihoods().get(0).getPlace().getLatLng();
                new Thread(() -> getCityFromLatLang(context, Objects.requireNonNull(actualPoint).latitude, actualPoint.longitude, getCityId)).start();

            });
        } else {
            // Casts the context to Activity, so callers without permission must pass an Activity.
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, RequestCodes.PERMISSION_LOCATION);
        }
    }

    /**
     * Reverse geocodes to at most one address and builds a query like "Valencia , Spain"; with no
     * address or an IOException nothing further happens and the callback never runs. The geocoder
     * blocks on a network call, so this runs on its own thread.
     */
    private void getCityFromLatLang(Context context, double lat, double lng, InterfaceGetCityId getCityId) {
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty())
                address = addresses.get(0);
            // A null locality or country name is joined in as the text null, so the autocomplete
            // query can read "null , Spain".
            if (address != null)
                getCurrentCityId(context,address.getLocality() + " , " + address.getCountryName(), getCityId);
        } catch (IOException e) {
        }
    }

    /**
     * Can also be called directly with any city text; the result arrives asynchronously, so this
     * returns before the callback runs.
     */
    public void getCurrentCityId(Context context, String cityName, InterfaceGetCityId getCityId) {


        // Create a new Places client instance
        PlacesClient placesClient = Places.createClient(context);

        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // TypeFilter.CITIES limits predictions to cities, so the first prediction is taken as the
        // best match for the query.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(TypeFilter.CITIES)
                .setSessionToken(token)
                .setQuery(cityName)
                .build();


        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            // With no predictions, neither the callback nor the server update happens, and the
            // caller hears nothing.
            if (response.getAutocompletePredictions().size() != 0) {
                getCityId.responseCityId(response.getAutocompletePredictions().get(0).getPlaceId());
                // Runs after the callback, so the caller gets the ID before the profile is saved,
                // and the server's answer never affects the callback.
                callUpdateLocation(response.getAutocompletePredictions().get(0).getPlaceId(), cityName);
            }
        }).addOnFailureListener((exception) -> {
            Log.e("Places error", Objects.requireNonNull(exception.getLocalizedMessage()));
        });

    }

    /**
     * Sends a Profile holding only the city text and the show_city flag, taken from the location
     * preference, as a patch for the stored user ID. The local actual location changes only when
     * the server answers 200; any other status keeps the previous value.
     */
    public void callUpdateLocation(String placeId, String cityName) {
        Profile myProfile = new Profile();
        myProfile.setCity(cityName);
        myProfile.setShow_city(App.preferences.isLocationEnabled());
        new DataWebService().patchProfile(myProfile, App.preferences.getUserId(), (statusCode, body) -> {
            if (statusCode == 200) {
                App.preferences.setActualLocation(cityName);
            }
        });
    }

    /**
     * Receives the Google place ID of the first city prediction.
     */
    public interface InterfaceGetCityId {
        void responseCityId(String placeId);
    }
}
