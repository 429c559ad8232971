// Stand-in for Firebase Realtime Database's Query: a window (orderByKey, endAt, limitToLast) over
// the children at a path of the in-memory tree kept by FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String end;
    private final int limit;

    Query(FirebaseDatabase database, String path, String end, int limit) {
        this.database = database;
        this.path = path;
        this.end = end;
        this.limit = limit;
    }

    /** Children are always kept in key order, so this only returns the same window. */
    public Query orderByKey() {
        return new Query(database, path, end, limit);
    }

    /** Keeps the children whose key is at most the given one. */
    public Query endAt(String key) {
        return new Query(database, path, key, limit);
    }

    /**
     * A count of zero or less leaves the window unlimited in this stub. The real Query throws on a
     * limit that is not positive.
     */
    public Query limitToLast(int count) {
        return new Query(database, path, end, count);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, null, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, null, false);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, null, listener, true);
        return listener;
    }

    /** Stops the listener at this path, in every window over it, as a reference's removal does. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(path, listener);
    }

    @SuppressWarnings("unchecked")
    Object filter(Object node) {
        if (!(node instanceof TreeMap) || (end == null && limit <= 0)) {
            return node;
        }
        TreeMap<String, Object> window = new TreeMap<>((TreeMap<String, Object>) node);
        if (end != null) {
            window = new TreeMap<>(window.headMap(end, true));
        }
        while (limit > 0 && window.size() > limit) {
            window.pollFirstEntry();
        }
        return window.isEmpty() ? null : window;
    }
}
