/*
 * Robolectric tests of the profile settings, with the Geocoder shadow active for every test
 * through @Config, and setUp calling TestSupport.freshBackend and then signing up one profile. The
 * first test clicks the privacy screen's location switch, expecting a permission request with code
 * 1000 and the location preference turned on. It then replays three granted results: with no fix,
 * with a fix but no network, and with both. Only the last may save "Valencia , Spain", both
 * locally and on the server with show_city true. The second test opens settings from
 * MainActivity's profile tab, logs out, feeds the result back and checks the sign-out effects,
 * reading the profile's Firebase status through status().
 */
package es.solnobex.chatripp.ui.profile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import com.google.android.libraries.places.api.Cities;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.ui.login.CreateAccountActivityTest;
import es.solnobex.chatripp.ui.login.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's settings: location sharing from the privacy screen, and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.CityGeocoder.class)
public class SettingsActivityTest {

    /** The device's geocoder: names the known city nearest the point, and notes the thread it blocks. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Written on whichever thread runs the lookup and read on the test thread after waitUntil
         * returns; volatile makes that write visible across the two threads.
         */
        public static volatile boolean onMainThread;

        /**
         * Replaces Geocoder.getFromLocation while the shadow is active; maxResults is ignored and
         * exactly one address comes back.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Overwritten on every call, so after several lookups it describes the latest one
            // only.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // The locality and country come from Cities.nearest, and the first test expects its
            // point to give "Valencia , Spain".
            Cities.Entry city = Cities.nearest(latitude, longitude);
            Address address = new Address(Locale.getDefault());
            address.setLocality(city.name);
            address.setCountryName(city.country);
            return Collections.singletonList(address);
        }
    }

    private Profile me;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        me = TestSupport.signUp("Ana", "ana@example.com", "ES");
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void locationSwitchAsksPermissionThenPatchesTheCurrentCity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.47);
        here.setLongitude(-0.37);
        here.setTime(System.currentTimeMillis());
        // Without an enabled provider the activity would have no source to ask for a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // setup() drives the activity through create, start and resume, so its views exist before
        // the click.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        activity.layoutPrivacyLocation.performClick();
        // The request is polled for instead of read right after the click, so it may be issued
        // after a delay.
        TestSupport.waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        // The preference is already on before any permission is granted.
        assertTrue(App.preferences.isLocationEnabled());

        // The shadow application is told the permission is granted, so permission checks pass;
        // Robolectric does not call onRequestPermissionsResult itself, so each attempt below calls
        // it directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // First attempt: no last known location has been set yet.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // No fix yet: no place, so no city is saved.
        TestSupport.idle();
        assertNull(App.preferences.getActualLocation());
        assertNull(CreateAccountActivityTest.serverMe().get("city"));

        // A fix but no network: the lookup fails, and again no city is saved.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back for the third attempt; without that the third lookup
        // would fail too.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Set only now, so the first attempt saw no fix and this second one has one.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();
        assertNull(App.preferences.getActualLocation());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The expected text keeps the space before the comma, so a change to how locality and
        // country are joined breaks this wait.
        TestSupport.waitUntil(() -> "Valencia , Spain".equals(App.preferences.getActualLocation()));
        // The geocoder's network lookup kept off the UI thread.
        assertFalse(CityGeocoder.onMainThread);
        JsonObject server = CreateAccountActivityTest.serverMe();
        assertEquals("Valencia , Spain", server.get("city").getAsString());
        // Saving the city also turns show_city on, not only the city text.
        assertTrue(server.get("show_city").getAsBoolean());
    }

    @Test
    public void logoutFromTheProfileSettingsSignsOutAndGoesBackToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        TestSupport.idle();
        // Checked before logout so that the later "offline" shows the logout changed it.
        assertEquals("online", status());
        // Clears earlier launches, so the next one read is the settings screen opened by the
        // button.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.button_settings).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(104, open.requestCode);
        // Cleared again, so after the result comes back the next started activity is the one the
        // logout triggers.
        shadowOf(main).clearNextStartedActivities();

        // Built with the very intent MainActivity sent, as a separately built activity does not
        // receive it by itself.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open.intent).setup().get();
        settings.findViewById(R.id.text_logout).performClick();
        assertTrue(settings.isFinishing());
        // Robolectric does not pass results between separately built activities; receiveResult
        // hands the settings result code and intent to MainActivity as the reply to the request
        // started with that intent.
        shadowOf(main).receiveResult(open.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("offline", status());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(App.preferences.getUserId());
        assertNull(App.preferences.getAccessToken());
        assertFalse(App.preferences.isFirstOpen());
    }

    /**
     * Reads users/{id}/status once. waitUntil polls until a value arrives. A cancelled read, or a
     * missing node, leaves the reference null and keeps the call waiting.
     */
    private String status() throws Exception {
        AtomicReference<Object> status = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference("users").child(me.getId()).child("status")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        status.set(snapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        TestSupport.waitUntil(() -> status.get() != null);
        // The cast expects the node to hold a string, such as "online" or "offline".
        return (String) status.get();
    }
}
