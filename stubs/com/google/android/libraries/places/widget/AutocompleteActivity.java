// Stand-in for the Google Places SDK's autocomplete screen. It has no screen: it picks the first
// city matching the "query" extra (the first city without one; none, so cancelled, when nothing
// matches) and returns it to Autocomplete.getPlaceFromIntent.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.libraries.places.api.Cities;

import java.util.List;

public class AutocompleteActivity extends Activity {

    public static final String EXTRA_QUERY = "query";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String query = getIntent().getStringExtra(EXTRA_QUERY);
        List<Cities.Entry> found = query == null ? Cities.ALL : Cities.search(query);
        if (found.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra(Autocomplete.EXTRA_PLACE_ID, found.get(0).placeId)
                    .putStringArrayListExtra(Autocomplete.EXTRA_FIELDS,
                            getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS)));
        }
        finish();
    }
}
