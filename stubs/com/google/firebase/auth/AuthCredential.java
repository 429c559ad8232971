// Stand-in for Firebase Auth's AuthCredential: a provider's token. A token that is a JWT (as
// Google's ID tokens are) gives the user's subject, email and name; any other token is the subject.
package com.google.firebase.auth;

import org.json.JSONObject;

/**
 * No getProvider, unlike Firebase's.
 */
public class AuthCredential {

    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /** The user this credential signs in, or null without a token. */
    FirebaseUser toUser() {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONObject claims = FirebaseUser.claims(token);
        String subject = claims.optString("sub", token);
        return new FirebaseUser(FirebaseUser.uidFor(provider + ":" + subject),
                claims.optString("email", null), claims.optString("name", null));
    }
}
