/*
 * Sets up app-wide services when the process starts: crash reporting, ads, and the shared
 * preferences and navigation helpers kept in public static fields. It also stores itself for
 * getInstance.
 */
package es.solnobex.chatripp;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import es.solnobex.chatripp.utils.AppPreferences;
import es.solnobex.chatripp.utils.NavigationHelper;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    private static final String FATAL_NO_INSTANCE = "Fatal Error: No App instance found";

    private static App instance;

    public static AppPreferences preferences;

    public static NavigationHelper navigationHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        preferences = new AppPreferences();
        instance = this;
        navigationHelper = new NavigationHelper();
        MobileAds.initialize(this);
    }

    /**
     * Before onCreate has run, instance is still null, so this throws IllegalArgumentException
     * instead of returning null.
     */
    public synchronized static App getInstance() {
        if (instance == null) throw new IllegalArgumentException(FATAL_NO_INSTANCE);
        return instance;
    }
}
