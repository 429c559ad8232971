/*
 * Shared constants for the chat screens: permission groups with their request codes, activity
 * request codes, media and style codes, Firebase database key names, feature switches, a date
 * pattern and menu item ids. Fields declared without final, such as the key names, the permission
 * arrays and several switches, can be reassigned by any code, and every reader then sees the new
 * value.
 */
package es.solnobex.chatripp.ui.chat.chat_utils;

import android.Manifest;
import android.app.Activity;

public class Configuration {
    /**
     * Permisos de Almacenamiento
     */
    public static final int REQUEST_CONTACTS = 1010;
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static String [] PERMISSIONS_CONTACTS={
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    /**
     * Chat constantes
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1001;
    /**
     * Activity.RESULT_FIRST_USER is 1, so these five request codes come to 1000, 1002, 1003, 1004
     * and 1005, all distinct from REQUEST_EXTERNAL_STORAGE (1001) and REQUEST_CONTACTS (1010).
     */
    public static final int CAMERA_REQUEST = Activity.RESULT_FIRST_USER + 999;
    public static final int GALLERY_REQUEST = Activity.RESULT_FIRST_USER + 1001;
    public static final int CONTACTS_REQUEST = Activity.RESULT_FIRST_USER + 1002;
    public static final int VIDEOCAMERA_REQUEST = Activity.RESULT_FIRST_USER + 1003;
    public static final int VIDEO_GALLERY_REQUEST = Activity.RESULT_FIRST_USER + 1004;
    public static final int GALLERY = 1;
    public static final int CAMERA = 0;
    public static final int VIDEO = 3;
    public static final int VIDEOCAMERA = 4;
    public static final int STYLE_WITHOUT_MARGINS = 999;
    public static final int STYLE_MARGINS = 998;

    /**
     * Chat Firebase constantes
     */
    public static String CHAT_ROOT = "chats";
    public static String CHAT_ROOT_CHILD = "messages";
    public static String CHAT_ROOT_USERS = "users";

    public static String CHAT_ROOT_WRITTING = "Chat_Writing";
    public static String CHAT_MESSAGE_SENDER = "sender";
    public static String CHAT_MESSAGE_CONTENT = "content";
    public static String CHAT_MESSAGE_DATE = "date";
    public static String CHAT_MESSAGE_MEDIA = "type";
    /**
     * Same key string as CHAT_MESSAGE_MEDIA, so both constants address one field of a message.
     */
    public static String CHAT_MESSAGE_MEDIA_BLUR = "type";
    public static String CHAT_MESSAGE_MEDIA_THUMBNAIL = "thumbnail";
    public static String CHAT_MESSAGE_MEDIA_FILE = "file";
    public static String CHAT_STATUS = "status";
    public static String CHAT_ONLINE = "online";
    public static String CHAT_OFFLINE = "offline";

    public static final boolean ENABLE_IS_WRITTING = true;
    public static final boolean ENABLE_TIME_AGO_DATE = true;
    public static final boolean ENABLE_CHAT_CORNER = true;
    public static final boolean ENABLE_ALLOW_IMAGEDOWNLOAD = false;
    public static boolean ENABLE_SHARE_INFO = true;
    public static boolean ENABLE_SCROLL_DOWN_BUTTON = true;

    /**
     * 998 matches STYLE_MARGINS, so the image style selected here is the one with margins.
     */
    public static final int ENABLE_CHAT_IMAGE_STYLE = 998;
    public static final boolean ENABLE_CHAT_IMAGE = true;
    /**
     * Day, month and four-digit year separated by slashes, in the SimpleDateFormat pattern syntax.
     */
    public static String CHAT_DATE_PATTERN = "dd/MM/yyyy";

    public static boolean ENABLE_CUSTOM_FONTS = false;

    /**
     * Menu del Chat
     */
    public static final int MENU_ADD_USER = 3001;
    public static final int MENU_EXIT_GROUP = 3002;
    public static final int MENU_REPORT_USER = 3003;
    public static final int MENU_BLOCK_USER = 3004;
}
