// Stand-in for the Google Places SDK's PhotoMetadata, which names a place's photo on the Places
// service. That service can't be reached, so no place has one.
package com.google.android.libraries.places.api.model;

public final class PhotoMetadata {

    private PhotoMetadata() {
    }
}
