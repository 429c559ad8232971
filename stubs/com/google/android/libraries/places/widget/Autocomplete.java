// Stand-in for the Google Places SDK's Autocomplete: the intent that opens AutocompleteActivity
// and the place read back from its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.Cities;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class Autocomplete {

    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_PLACE_ID = "places.place_id";

    private Autocomplete() {
    }

    /** The chosen city with the fields the intent asked for, or null when there is none. */
    public static Place getPlaceFromIntent(Intent intent) {
        Cities.Entry city = Cities.byPlaceId(intent.getStringExtra(EXTRA_PLACE_ID));
        List<String> names = intent.getStringArrayListExtra(EXTRA_FIELDS);
        EnumSet<Place.Field> fields = EnumSet.noneOf(Place.Field.class);
        for (String name : names == null ? new ArrayList<String>() : names) {
            fields.add(Place.Field.valueOf(name));
        }
        return city == null ? null : city.toPlace(fields);
    }

    /** The activity has one look, so the mode changes nothing; only cities are known, as CITIES asks. */
    public static class IntentBuilder {

        private final ArrayList<String> fields = new ArrayList<>();

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            for (Place.Field field : fields) {
                this.fields.add(field.name());
            }
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            return this;
        }

        /**
         * No query goes into the intent, so the activity picks the first city; the SDK's builder
         * has setInitialQuery.
         */
        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putStringArrayListExtra(EXTRA_FIELDS, fields);
        }
    }
}
