// Stand-in for the Google Places SDK's FetchPhotoRequest. Photos live on the Places service, which
// can't be reached, so the request needs nothing but to exist.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PhotoMetadata;

public final class FetchPhotoRequest {

    private FetchPhotoRequest() {
    }

    public static Builder builder(PhotoMetadata photoMetadata) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public FetchPhotoRequest build() {
            return new FetchPhotoRequest();
        }
    }
}
