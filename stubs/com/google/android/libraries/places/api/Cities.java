// Part of the Google Places stand-in (not in the real SDK): the cities it knows, as the Places
// service can't be reached. The backend stand-in shares this list, so a place id always leads to
// the same city.
package com.google.android.libraries.places.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Cities {

    public static final List<Entry> ALL = Collections.unmodifiableList(Arrays.asList(
            new Entry("es-madrid", "Madrid", "Spain", "ES", 40.4168, -3.7038),
            new Entry("es-barcelona", "Barcelona", "Spain", "ES", 41.3874, 2.1686),
            new Entry("es-valencia", "Valencia", "Spain", "ES", 39.4699, -0.3763),
            new Entry("es-seville", "Seville", "Spain", "ES", 37.3891, -5.9845),
            new Entry("pt-lisbon", "Lisbon", "Portugal", "PT", 38.7223, -9.1393),
            new Entry("fr-paris", "Paris", "France", "FR", 48.8566, 2.3522),
            new Entry("gb-london", "London", "United Kingdom", "GB", 51.5072, -0.1276),
            new Entry("it-rome", "Rome", "Italy", "IT", 41.9028, 12.4964),
            new Entry("de-berlin", "Berlin", "Germany", "DE", 52.5200, 13.4050),
            new Entry("nl-amsterdam", "Amsterdam", "Netherlands", "NL", 52.3676, 4.9041),
            new Entry("us-new-york", "New York", "United States", "US", 40.7128, -74.0060),
            new Entry("jp-tokyo", "Tokyo", "Japan", "JP", 35.6762, 139.6503)));

    private Cities() {
    }

    /** The city with this place id, or null. */
    public static Entry byPlaceId(String placeId) {
        for (Entry city : ALL) {
            if (city.placeId.equals(placeId)) {
                return city;
            }
        }
        return null;
    }

    /**
     * The cities whose name starts with the text before the first comma and whose country starts
     * with the text after it, ignoring case and accents: "Val", "Valencia , Spain".
     */
    public static List<Entry> search(String query) {
        String[] parts = (query == null ? "" : query).split(",", 2);
        String name = fold(parts[0]);
        String country = parts.length > 1 ? fold(parts[1]) : "";
        List<Entry> found = new ArrayList<>();
        for (Entry city : ALL) {
            if (!name.isEmpty() && fold(city.name).startsWith(name) && fold(city.country).startsWith(country)) {
                found.add(city);
            }
        }
        return found;
    }

    public static Entry nearest(double latitude, double longitude) {
        Entry nearest = null;
        double best = Double.MAX_VALUE;
        for (Entry city : ALL) {
            double dx = (city.longitude - longitude) * Math.cos(Math.toRadians(latitude));
            double dy = city.latitude - latitude;
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = city;
            }
        }
        return nearest;
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .trim().toLowerCase(Locale.ROOT);
    }

    public static final class Entry {
        public final String placeId;
        public final String name;
        public final String country;
        public final String countryCode;
        public final double latitude;
        public final double longitude;

        Entry(String placeId, String name, String country, String countryCode, double latitude, double longitude) {
            this.placeId = placeId;
            this.name = name;
            this.country = country;
            this.countryCode = countryCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** This city as a Place holding only the given fields, as the service answers. */
        public Place toPlace(Collection<Place.Field> fields) {
            return new Place(fields.contains(Place.Field.ID) ? placeId : null,
                    fields.contains(Place.Field.NAME) ? name : null,
                    fields.contains(Place.Field.ADDRESS) ? name + ", " + country : null,
                    fields.contains(Place.Field.LAT_LNG) ? new LatLng(latitude, longitude) : null);
        }
    }
}
