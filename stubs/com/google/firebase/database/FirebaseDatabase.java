// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree per process, shared
// by the app and the backend stand-in. Writes reach the listeners at once, posted on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Null, a leaf (String, Long, Double, Boolean) or a TreeMap of children; never changed in place. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Needs no FirebaseApp, unlike the library, whose getInstance throws IllegalStateException
     * when the default app was never initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : DatabaseReference.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * Nothing checks the write against security rules and no server keeps it, so it is never
     * rejected and lasts only for the process, unlike the library, which sends writes to the
     * backend, where rules can refuse them.
     */
    synchronized void write(String path, Object value) {
        root = put(root, DatabaseReference.split(path), 0, value);
        for (Registration registration : registrations) {
            registration.update();
        }
    }

    /** Listens until removed or the process ends; single reads are answered once and not kept. */
    synchronized void listen(Query query, ValueEventListener valueListener, ChildEventListener childListener,
                             boolean keep) {
        Registration registration = new Registration(query, valueListener, childListener);
        registration.update();
        if (keep) {
            registrations.add(registration);
        }
    }

    synchronized void unlisten(String path, Object listener) {
        registrations.removeIf(registration -> registration.query.path.equals(path)
                && (registration.valueListener == listener || registration.childListener == listener));
    }

    /** Copies the maps along the path so that snapshots already handed out never change. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        boolean started;
        Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        /** Sends what changed since the last delivery; the first call sends the current state. */
        void update() {
            Object now = query.filter(read(query.path));
            if (started && Objects.equals(now, last)) {
                return;
            }
            DatabaseReference ref = query.getRef();
            // onCancelled is never sent here, as nothing denies a read; the library calls it when
            // security rules reject the listener.
            if (valueListener != null) {
                DataSnapshot snapshot = new DataSnapshot(ref, now);
                post(() -> valueListener.onDataChange(snapshot));
            } else {
                Map<String, Object> before = children(last);
                TreeMap<String, Object> after = children(now);
                for (Map.Entry<String, Object> gone : before.entrySet()) {
                    if (!after.containsKey(gone.getKey())) {
                        DataSnapshot snapshot = new DataSnapshot(ref.child(gone.getKey()), gone.getValue());
                        post(() -> childListener.onChildRemoved(snapshot));
                    }
                }
                for (Map.Entry<String, Object> child : after.entrySet()) {
                    Object old = before.get(child.getKey());
                    if (Objects.equals(old, child.getValue())) {
                        continue;
                    }
                    DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                    String previous = after.lowerKey(child.getKey());
                    if (old == null) {
                        post(() -> childListener.onChildAdded(snapshot, previous));
                    } else {
                        post(() -> childListener.onChildChanged(snapshot, previous));
                    }
                }
            }
            started = true;
            last = now;
        }

        @SuppressWarnings("unchecked")
        private TreeMap<String, Object> children(Object node) {
            return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        }
    }
}
