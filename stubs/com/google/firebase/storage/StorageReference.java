// Stand-in for Firebase Storage's StorageReference, used by the app only as a field type.
package com.google.firebase.storage;

public class StorageReference {

    private StorageReference() {
    }
}
