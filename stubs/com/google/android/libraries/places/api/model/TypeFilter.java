// Stand-in for the Google Places SDK's TypeFilter, with the one kind of place the app asks for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    CITIES
}
