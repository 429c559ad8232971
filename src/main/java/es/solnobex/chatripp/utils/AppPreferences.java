/*
 * Persists the signed-in user's session tokens, profile fields and a few app flags as key-value
 * pairs in one private SharedPreferences file. Every getter and setter reopens the file through
 * getSharedPreferences, so nothing is cached and all instances see each other's writes. Setters
 * commit with apply(), which updates the in-memory values at once and writes to disk in the
 * background. A missing string key reads as null, while each of the three boolean flags has its
 * own default, which clearPreferences brings back.
 */
package es.solnobex.chatripp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import es.solnobex.chatripp.App;

public class AppPreferences {

    /**
     * Name of the preferences file; renaming it leaves values saved under the old name unread.
     */
    private static final String PREF_FILE = "MyPreferences";
    /**
     * Context used to open the file when non-null; while null, getSharedPreferences uses the
     * application context from App instead.
     */
    private Context context;
    /**
     * Key strings for the stored values; changing one leaves the value saved under the old key
     * unreachable, and its getter returns the default instead.
     */
    private static final String USER_ID = "user_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_COUNTRY = "user_country";
    private static final String USER_FIRST_NAME = "user_first_name";
    private static final String USER_LAST_NAME = "user_last_name";
    private static final String USER_BIO = "user_bio";
    private static final String USER_GENDER = "user_gender";
    private static final String USER_AGE = "user_age";
    private static final String USER_PHOTO = "user_photo";
    private static final String USER_COVER = "user_cover";
    private static final String USER_EMAIL = "user_email";
    private static final String FIREBASE_ID = "firebase_id";
    private static final String LOCATION_ENABLED = "location_enabled";
    private static final String ACTUAL_LOCATION = "actual_location";
    private static final String OPENED_CHAT = "opened_chat";
    private static final String NOTIFICATION_ENABLED = "notification_enabled";
    private static final String FIRST_OPEN = "first_open";

    public AppPreferences() {
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and both branches open the same file
     * name, so the choice of context does not change which values are seen.
     */
    private SharedPreferences getSharedPreferences() {
        if (context != null) {
            return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        } else {
            return App.getInstance().getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        }

    }

    /**
     * Returns null until setUserId has stored a value, and again after clearPreferences.
     */
    public String getUserId() {
        return getSharedPreferences().getString(USER_ID, null);
    }

    /**
     * Passing null removes the key, so getUserId then returns null.
     */
    public void setUserId(String _userId) {
        getSharedPreferences().edit().putString(USER_ID, _userId).apply();
    }

    public String getAccessToken() {
        return getSharedPreferences().getString(ACCESS_TOKEN, null);
    }

    /**
     * The new token is visible to readers as soon as apply() returns, before the disk write
     * finishes.
     */
    public void setAccessToken(String _accessToken) {
        getSharedPreferences().edit().putString(ACCESS_TOKEN, _accessToken).apply();
    }

    public String getRefreshToken() {
        return getSharedPreferences().getString(REFRESH_TOKEN, null);
    }

    public void setRefreshToken(String _refreshToken) {
        getSharedPreferences().edit().putString(REFRESH_TOKEN, _refreshToken).apply();
    }

    public String getUserCountry() {
        return getSharedPreferences().getString(USER_COUNTRY, null);
    }

    public void setUserCountry(String _userCountry) {
        getSharedPreferences().edit().putString(USER_COUNTRY, _userCountry).apply();
    }

    public String getUserFirstName() {
        return getSharedPreferences().getString(USER_FIRST_NAME, null);
    }

    public void setUserFirstName(String _userFirstName) {
        getSharedPreferences().edit().putString(USER_FIRST_NAME, _userFirstName).apply();
    }

    public String getUserLastName() {
        return getSharedPreferences().getString(USER_LAST_NAME, null);
    }

    public void setUserLastName(String _userLastName) {
        getSharedPreferences().edit().putString(USER_LAST_NAME, _userLastName).apply();
    }

    public String getUserBio() {
        return getSharedPreferences().getString(USER_BIO, null);
    }

    public void setUserBio(String _userBio) {
        getSharedPreferences().edit().putString(USER_BIO, _userBio).apply();
    }

    public String getUserGender() {
        return getSharedPreferences().getString(USER_GENDER, null);
    }

    public void setUserGender(String _userGender) {
        getSharedPreferences().edit().putString(USER_GENDER, _userGender).apply();
    }

    /**
     * Age is stored and returned as text, not a number, so callers must parse it for any
     * arithmetic.
     */
    public String getUserAge() {
        return getSharedPreferences().getString(USER_AGE, null);
    }

    public void setUserAge(String _userAge) {
        getSharedPreferences().edit().putString(USER_AGE, _userAge).apply();
    }

    public String getUserPhoto() {
        return getSharedPreferences().getString(USER_PHOTO, null);
    }

    public void setUserPhoto(String _userPhoto) {
        getSharedPreferences().edit().putString(USER_PHOTO, _userPhoto).apply();
    }

    public String getUserCover() {
        return getSharedPreferences().getString(USER_COVER, null);
    }

    public void setUserCover(String _userCover) {
        getSharedPreferences().edit().putString(USER_COVER, _userCover).apply();
    }

    public String getUserEmail() {
        return getSharedPreferences().getString(USER_EMAIL, null);
    }

    public void setUserEmail(String _userEmail) {
        getSharedPreferences().edit().putString(USER_EMAIL, _userEmail).apply();
    }

    public String getFireBaseId() {
        return getSharedPreferences().getString(FIREBASE_ID, null);
    }

    public void setFirebaseId(String _firebaseId) {
        getSharedPreferences().edit().putString(FIREBASE_ID, _firebaseId).apply();
    }

    /**
     * Reads false when never set, so location stays off until setLocationEnabled(true) is stored.
     */
    public Boolean isLocationEnabled() {
        return getSharedPreferences().getBoolean(LOCATION_ENABLED, false);
    }

    /**
     * putBoolean takes a primitive, so a null argument is unboxed and throws NullPointerException
     * before anything is written.
     */
    public void setLocationEnabled(Boolean _locationEnabled) {
        getSharedPreferences().edit().putBoolean(LOCATION_ENABLED, _locationEnabled).apply();
    }

    public Boolean isNotificationEnabled() {
        // Defaults to true, unlike the location flag: a fresh install or cleared preferences
        // counts as notifications on.
        return getSharedPreferences().getBoolean(NOTIFICATION_ENABLED, true);
    }

    public void setNotificationEnabled(Boolean _notificationEnabled) {
        getSharedPreferences().edit().putBoolean(NOTIFICATION_ENABLED, _notificationEnabled).apply();
    }


    public String getActualLocation() {
        return getSharedPreferences().getString(ACTUAL_LOCATION, null);
    }

    public void setActualLocation(String _actualLocation) {
        getSharedPreferences().edit().putString(ACTUAL_LOCATION, _actualLocation).apply();
    }

    public String getOpenedChat() {
        return getSharedPreferences().getString(OPENED_CHAT, null);
    }

    public void setOpenedChat(String _openedChat) {
        getSharedPreferences().edit().putString(OPENED_CHAT, _openedChat).apply();
    }

    /**
     * Defaults to true, so the first launch, and the first launch after clearPreferences, reads as
     * a first open until setFirstOpen(false) is stored.
     */
    public Boolean isFirstOpen() {
        return getSharedPreferences().getBoolean(FIRST_OPEN, true);
    }

    public void setFirstOpen(Boolean _isFirstOpen) {
        getSharedPreferences().edit().putBoolean(FIRST_OPEN, _isFirstOpen).apply();
    }

    /**
     * Removes every key in the file, tokens included. Example: after a clear, getAccessToken
     * returns null, isLocationEnabled returns false, and isNotificationEnabled and isFirstOpen
     * both return true.
     */
    public void clearPreferences() {
        getSharedPreferences().edit().clear().apply();
    }

}
