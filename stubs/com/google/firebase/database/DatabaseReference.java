// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree kept by
// FirebaseDatabase; writes replace the value there and reach the listeners.
package com.google.firebase.database;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastKeyTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, TextUtils.join("/", split(path)), null, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path + "/" + path);
    }

    /** A child with a new key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        return child(nextKey());
    }

    /** The last part of the path, or null at the root. */
    public String getKey() {
        String[] keys = split(path);
        return keys.length == 0 ? null : keys[keys.length - 1];
    }

    /**
     * Stores a String, Boolean or number (whole numbers as Long), a Map or List as a subtree, or
     * removes the value when given null.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, normalize(value));
        return Tasks.forResult(null);
    }

    static String[] split(String path) {
        String trimmed = path == null ? "" : path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    /** Microseconds since 1970 in 11 characters whose order is the order of the alphabet above. */
    private static synchronized String nextKey() {
        // No random part, unlike Firebase's 20-character push IDs with 12 random characters.
        long time = Math.max(System.currentTimeMillis() * 1000, lastKeyTime + 1);
        lastKeyTime = time;
        char[] key = new char[11];
        for (int i = key.length - 1; i >= 0; i--) {
            key[i] = KEY_CHARS.charAt((int) (time & 63));
            time >>>= 6;
        }
        return new String(key);
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return number == Math.rint(number) && Math.abs(number) < 9e15 ? (Object) (long) number : number;
            }
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(map, String.valueOf(i), list.get(i));
            }
        } else {
            // Firebase would store a bean's getter values; this stub throws.
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(TreeMap<String, Object> map, String key, Object value) {
        Object child = normalize(value);
        if (child != null) {
            map.put(key, child);
        }
    }
}
