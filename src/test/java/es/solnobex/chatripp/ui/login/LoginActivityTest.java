/*
 * Robolectric tests of the login screen. They cover email login with field checks and error
 * toasts, Google and Facebook provider results, and the forgot-password path into
 * RecoverPasswordActivity. login builds a fresh activity for each attempt, next waits for and
 * consumes the next started activity, and waitForToast polls the latest toast. jwt builds the
 * provider token that both provider tests embed, and facebookResult drives the Facebook round
 * trip. setUp resets the backend before each test, users are created with TestSupport.signUp, and
 * settle runs after every test.
 */
package es.solnobex.chatripp.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Email, Google and Facebook login, and password recovery. The providers' own sign-in screens
 * can't run here: Google's result reaches onActivityResult(107) as the intent its sign-in screen
 * returns, Facebook's as the result its login screen returns to the CallbackManager.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The same text is expected both for a failed Firebase sign-in and for a recovery request to
     * an unknown address.
     */
    private static final String SERVER_ERROR = "Something went wrong. Please try again later.";

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    /**
     * A new activity per attempt keeps errors and button state from earlier attempts out of the
     * way. It returns right after the click, so callers must wait for async results themselves.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.edit2Email.setText(email);
        activity.edit2Password.setText(password);
        activity.buttonLogin.performClick();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call needs its own newly
     * started activity.
     */
    private static String next(Activity activity) throws Exception {
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void waitForToast(String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An unsigned JWT naming the user, as the Firebase Auth stand-in reads a provider's token. */
    private static String jwt(String email, String name) {
        // URL-safe, unpadded, unwrapped Base64 gives the compact segment form JWTs use.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        // The values are spliced in unescaped, so an email or name containing a quote or backslash
        // would produce invalid JSON.
        String claims = "{\"sub\":\"" + email + "\",\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        // The result is header, a dot, the claims, and a trailing dot with an empty signature
        // segment, which matches the none algorithm.
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(claims.getBytes(), flags) + ".";
    }

    /**
     * Taps the Facebook button, which starts Facebook's login screen, and hands LoginActivity the
     * result that screen returns: a token for the two permissions.
     */
    private static void facebookResult(LoginActivity activity, String email, String name) throws Exception {
        activity.findViewById(R.id.button_login_facebook).performClick();
        // The click starts Facebook's screen for a result. Clearing the started list afterwards
        // keeps a later next() from returning that screen instead of the post-login activity.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(FacebookActivity.class.getName(), screen.intent.getComponent().getClassName());
        // The request code must equal the SDK's login offset, or the CallbackManager will not
        // route the result to the login handler.
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        assertEquals(requestCode, screen.requestCode);
        // The request parcel from the started intent is reused, so the built result answers the
        // same request the SDK issued.
        Parcelable request = screen.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Set<String> permissions = new HashSet<>(Arrays.asList("email", "public_profile"));
        // The token string is the unsigned JWT, the user id is "fb-" plus the email, the two
        // permissions are granted, and the declined and expired sets are empty.
        AccessToken token = new AccessToken(jwt(email, name), FacebookSdk.getApplicationId(), "fb-" + email,
                permissions, Collections.emptySet(), Collections.emptySet(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult is not public, so it is found by reflection on the request's runtime
        // class, made accessible, and invoked as a static method with a null receiver.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, token));
        // The result is delivered directly, as Facebook's screen would on success.
        activity.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void emailLoginChecksTheFieldsAndRefusesAWrongPasswordOrAFailedSignIn() throws Exception {
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        // Empty fields are rejected locally, so the errors are checked without any waiting.
        LoginActivity empty = login("", "");
        assertEquals("Invalid email address", empty.textErrorEmail.getText().toString());
        assertEquals("This field is required", empty.textErrorPassword.getText().toString());

        // A wrong password yields its own toast, and the button is enabled again with no
        // navigation.
        LoginActivity wrong = login("ana@example.com", "wrongpassword");
        waitForToast("Wrong email or password.");
        assertTrue(wrong.buttonLogin.isEnabled());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // Firebase's sign-in with the server's custom token fails: the error shows and login can be tapped again.
        FirebaseAuth.setUnreachable(true);
        // The try/finally makes sure Firebase is reachable again even if an assertion inside
        // fails.
        try {
            LoginActivity failed = login("ana@example.com", TestSupport.PASSWORD);
            waitForToast(SERVER_ERROR);
            assertTrue(failed.buttonLogin.isEnabled());
            assertEquals(View.GONE, failed.animationView.getVisibility());
            assertNull(shadowOf(failed).getNextStartedActivity());
        } finally {
            FirebaseAuth.setUnreachable(false);
        }
    }

    @Test
    public void emailLoginOpensMainOrPersonalDataWhenTheCountryIsMissing() throws Exception {
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        TestSupport.signUp("Bea", "Bea.Tester+trips@Mail-2.Example.co.uk", null);
        // Clearing preferences means the country and first name asserted below must have been
        // written by the login itself.
        App.preferences.clearPreferences();

        // A user with a country goes to MainActivity. The second user has none, so that login goes
        // to PersonalDataActivity and the stored country stays null.
        assertEquals(MainActivity.class.getName(), next(login("ana@example.com", TestSupport.PASSWORD)));
        assertEquals("ES", App.preferences.getUserCountry());
        assertEquals("Ana", App.preferences.getUserFirstName());
        assertEquals(PersonalDataActivity.class.getName(), next(login("Bea.Tester+trips@Mail-2.Example.co.uk", TestSupport.PASSWORD)));
        assertNull(App.preferences.getUserCountry());
        // serverMe uses the token from the most recent login, so it reads the second user's
        // profile.
        assertEquals("Bea", CreateAccountActivityTest.serverMe().get("first_name").getAsString());
    }

    @Test
    public void googleResultSignsInANewUser() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The Google button starts the provider's sign-in for a result with request code 107.
        activity.buttonLoginGoogle.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(107, signIn.requestCode);
        // Clearing here leaves only the post-login activity for next() to find.
        shadowOf(activity).clearNextStartedActivities();

        // The account as Google's sign-in screen returns it; zaa is play-services-auth 17.0.0's reader
        // of an account saved as JSON.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"obfuscatedIdentifier\":\"g1\","
                + "\"tokenId\":\"" + jwt("gil@example.com", "Gil Gomez") + "\",\"email\":\"gil@example.com\","
                + "\"givenName\":\"Gil\",\"familyName\":\"Gomez\",\"grantedScopes\":[\"email\"],"
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\"}");
        // receiveResult matches the started intent and delivers the result to onActivityResult
        // with that intent's request code. The account travels under the "googleSignInAccount"
        // extra.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        // A new Google user has no country, so login ends on PersonalDataActivity. The server's
        // last name comes from the account's family name.
        assertEquals(PersonalDataActivity.class.getName(), next(activity));
        JsonObject me = CreateAccountActivityTest.serverMe();
        assertEquals("gil@example.com", me.get("email").getAsString());
        assertEquals("Gomez", me.get("last_name").getAsString());
        assertEquals("Gil", App.preferences.getUserFirstName());
    }

    @Test
    public void facebookResultSignsInButNotAnEmailAccount() throws Exception {
        // The email is first registered with a password, which makes the first Facebook attempt
        // collide with it.
        TestSupport.signUp("Ana", "ana@example.com", null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        facebookResult(activity, "ana@example.com", "Ana");
        // The colliding Facebook login is refused, and the current Facebook access token is
        // cleared.
        waitForToast("This account is already registered with email. Please login with your email to continue.");
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same activity then handles a fresh address, which registers and signs in.
        facebookResult(activity, "fede@example.com", "Fede");
        assertEquals(PersonalDataActivity.class.getName(), next(activity));
        assertEquals("Fede", App.preferences.getUserFirstName());
        assertEquals("fede@example.com", CreateAccountActivityTest.serverMe().get("email").getAsString());
    }

    @Test
    public void recoverPasswordSendsToAKnownEmailOnly() throws Exception {
        TestSupport.signUp("Ana", "Ana.Tester+trips@Mail-2.Example.co.uk", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link only opens the recovery screen. The sends are tested on
        // separate recovery activities below.
        login.textForgotPassword.performClick();
        assertEquals(RecoverPasswordActivity.class.getName(), next(login));

        assertEquals("We have sent you an email to reset your password.", recover("Ana.Tester+trips@Mail-2.Example.co.uk"));
        // An unregistered address gets the generic server toast, not a distinct message.
        assertEquals(SERVER_ERROR, recover("nobody@example.com"));
        // An address failing local validation shows the field error and leaves the button usable,
        // without any request or toast to wait for.
        RecoverPasswordActivity invalid = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
        invalid.edit2Email.setText("ana@example");
        invalid.buttonRecoverPassword.performClick();
        assertEquals("Invalid email address", invalid.textErrorEmail.getText().toString());
        assertTrue(invalid.buttonRecoverPassword.isEnabled());
    }

    private static String recover(String email) throws Exception {
        // Resetting toasts first ensures the wait ends on this attempt's toast and not on one left
        // from before.
        ShadowToast.reset();
        RecoverPasswordActivity activity = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
        activity.edit2Email.setText(email);
        activity.buttonRecoverPassword.performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
