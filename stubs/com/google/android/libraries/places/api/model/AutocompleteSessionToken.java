// Stand-in for the Google Places SDK's AutocompleteSessionToken, which groups autocomplete
// requests for billing; with no service there is nothing to group.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
