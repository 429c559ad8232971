// Stand-in for Firebase Auth's FirebaseAuth, a sign-in service that can't be reached: it signs in
// with the custom tokens the backend stand-in issued and registered, or with a Google or Facebook
// credential, and keeps the signed-in user for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, String> CUSTOM_TOKENS = new HashMap<>();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Called by the backend stand-in when it issues a custom token for a uid. */
    public static void registerCustomToken(String token, String uid) {
        synchronized (CUSTOM_TOKENS) {
            CUSTOM_TOKENS.put(token, uid);
        }
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (unreachable) {
            return Tasks.forException(new FirebaseException("Firebase can't be reached"));
        }
        String uid;
        synchronized (CUSTOM_TOKENS) {
            uid = CUSTOM_TOKENS.get(token);
        }
        if (uid == null) {
            // A plain FirebaseException, where Firebase gives a FirebaseAuthException subclass.
            return Tasks.forException(new FirebaseException("The custom token was not issued by the server"));
        }
        return signIn(new FirebaseUser(uid, null, null));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = credential.toUser();
        if (user == null) {
            return Tasks.forException(new FirebaseException("The credential has no token"));
        }
        return signIn(user);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private synchronized Task<AuthResult> signIn(FirebaseUser user) {
        // No auth state listeners are told, unlike Firebase.
        currentUser = user;
        return Tasks.<AuthResult>forResult(() -> user);
    }

    private static volatile boolean unreachable;

    /** For tests: while set, custom-token sign-ins fail, as they do when Firebase can't be reached. */
    public static void setUnreachable(boolean value) {
        unreachable = value;
    }
}
