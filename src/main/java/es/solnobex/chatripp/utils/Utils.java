package es.solnobex.chatripp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import es.solnobex.chatripp.entitites.Nationality;
import es.solnobex.chatripp.ui.chat.chat_utils.Configuration;

/**
 * Static helpers shared by the screens.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Writes the user's chat status (Configuration.CHAT_ONLINE or CHAT_OFFLINE) under
     * users/{userId}/status in the realtime database, where the chat screen reads it.
     */
    public static void setChatStatus(String status, String userId) {
        // Without a user id there is no node to write, so nothing is sent.
        if (userId == null) {
            return;
        }
        FirebaseDatabase.getInstance().getReference(Configuration.CHAT_ROOT_USERS)
                .child(userId).child(Configuration.CHAT_STATUS).setValue(status);
    }

    /**
     * Returns a new, mutable list of new Nationality objects on every call.
     */
    public static List<Nationality> getNationalityList() {
        // The JSON constant is parsed again on each call, so a change to one returned list never
        // reaches another caller.
        return new Gson().fromJson(Constants.NATIONALITY_LIST,
                new TypeToken<ArrayList<Nationality>>() {}.getType());
    }

    /**
     * Parses the start of text with pattern (machine formats, so Locale.US); null when text is
     * null or does not match.
     */
    public static Date getDateFromString(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat per call, because one instance is not thread-safe. It is
            // lenient and ignores trailing text: "yyyy-MM-dd" reads "2030-05-01T10:00" as May 1,
            // and "2030-13-01" as January 2031.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats date for display (month names in the device language); "" for a null date.
     */
    public static String getStringFromDate(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        // Device locale, unlike getDateFromString, so this output is not meant to be parsed back
        // by it.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static void loadGlideCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions given, the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
