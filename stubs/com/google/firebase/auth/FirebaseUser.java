// Stand-in for Firebase Auth's FirebaseUser. Its ID token is an unsigned JWT whose claims are
// sub and user_id (the uid), email and name, which the backend stand-in can read back.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Not abstract here, unlike Firebase's FirebaseUser.
 */
public class FirebaseUser {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BASE64 = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** A new token on every call, valid for an hour. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored; Firebase reuses a cached token unless forced or near expiry.
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject();
        try {
            claims.put("sub", uid).put("user_id", uid).put("email", email).put("name", displayName)
                    .put("iat", now).put("exp", now + 3600);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        String token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        return Tasks.forResult(new GetTokenResult(token));
    }

    /** The claims of a JWT, or no claims when the token is not one. */
    static JSONObject claims(String token) {
        String[] parts = token.split("\\.");
        try {
            return new JSONObject(new String(Base64.decode(parts[1], BASE64), UTF_8));
        } catch (RuntimeException | JSONException e) {
            return new JSONObject();
        }
    }

    /** 28 hex characters of the SHA-256 of the seed, as long as Firebase's uids. */
    static String uidFor(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 14; i++) {
                uid.append(String.format("%02x", digest[i]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), BASE64);
    }
}
