// Stand-in for Firebase Storage's FirebaseStorage. The app uploads nothing through it; it only
// keeps the instance.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }
}
