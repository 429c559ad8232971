// Stand-in for Firebase Realtime Database's DatabaseError, which tells a listener why it was
// cancelled. The in-memory database never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
