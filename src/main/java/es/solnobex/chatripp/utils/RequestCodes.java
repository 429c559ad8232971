/*
 * Integer codes that tag activity results and permission requests so each result handler can tell
 * them apart; LocationHelper passes PERMISSION_LOCATION when it asks for fine location.
 */
package es.solnobex.chatripp.utils;

public class RequestCodes {

    public static final int NEW_TRIP_REQUEST_CODE = 100;
    public static final int FIND_CITY_REQUEST_CODE = 101;
    public static final int PHOTOSET_REQUEST_CODE = 102;
    public static final int UPLOAD_MEDIA_REQUEST_CODE = 103;
    public static final int EDIT_PROFILE = 104;
    public static final int ALBUM_DELETED = 105;
    public static final int CHAT_REQUEST_CODE = 106;
    public static final int GOOGLE_LOGIN_CODE = 107;
    public static final int GO_TO_PROFILE = 108;
    public static final int REFRESH_COMMENTS = 109;

    //Permissions
    public static final int PERMISSION_LOCATION = 1000;

}
