/*
 * Robolectric tests of the sign-up screen. Each test builds the activity against a backend that
 * setUp has just reset. It fills the four fields and taps sign-up through submit, then checks the
 * field errors, toasts, button state and which activity is started next. serverMe reads the
 * server's copy of the signed-in user with the access token the app stored, and the other login
 * and notification tests reuse it. tearDown runs TestSupport.settle after every test.
 */
package es.solnobex.chatripp.ui.login;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import es.solnobex.chatripp.App;
import es.solnobex.chatripp.TestSupport;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest {

    /**
     * Built once per test in setUp, so later submits in the same test act on the same screen and
     * see what earlier submits left behind.
     */
    private CreateAccountActivity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the screen starts against the backend state
        // TestSupport prepares.
        TestSupport.freshBackend();
        // setup() takes the activity through create, start and resume, so its views and the
        // sign-up click handler exist before submit uses them.
        activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
    }

    /**
     * All four fields are set before the click, so validation sees every value at once. Passing an
     * empty string exercises the required-field checks.
     */
    private void submit(String firstName, String lastName, String email, String password) {
        activity.edit2Firstname.setText(firstName);
        activity.edit2Lastname.setText(lastName);
        activity.edit2Email.setText(email);
        activity.edit2Password.setText(password);
        activity.buttonSignup.performClick();
    }

    /** The signed-in user's profile as the server holds it, read with the stored access token. */
    public static JsonObject serverMe() throws Exception {
        // The path is appended straight onto Backend.start(), so that value must end with a slash.
        Request request = new Request.Builder().url(Backend.start() + "api/users/me/")
                .header("Authorization", "Bearer " + App.preferences.getAccessToken()).build();
        // The body is parsed whatever the status. A body that is not a JSON object makes
        // getAsJsonObject throw, which fails the caller.
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void badFieldsShowTheirErrorsAndATakenEmailOrAFailedSignInTheServerError() throws Exception {
        // With every field empty, the email shows its format message rather than the required one,
        // and the button stays enabled so the user can try again.
        submit("", "", "", "");
        assertEquals("This field is required", activity.textErrorFirstname.getText().toString());
        assertEquals("This field is required", activity.textErrorLastname.getText().toString());
        assertEquals("Invalid email address", activity.textErrorEmail.getText().toString());
        assertEquals("This field is required", activity.textErrorPassword.getText().toString());
        assertTrue(activity.buttonSignup.isEnabled());

        // Filled names hide their errors. An email with no dot after the at sign still shows its
        // error, and a five-character password gets the length message.
        submit("Ana", "Tester", "ana@example", "short");
        assertEquals(View.GONE, activity.textErrorFirstname.getVisibility());
        assertEquals(View.VISIBLE, activity.textErrorEmail.getVisibility());
        assertEquals("At least 8 characters", activity.textErrorPassword.getText().toString());

        // The address is registered first, so this sign-up hits a taken email and ends with the
        // generic server toast rather than a field error.
        TestSupport.signUp("Ana", "ana@example.com", null);
        submit("Ana", "Tester", "ana@example.com", TestSupport.PASSWORD);
        // The request finishes asynchronously, so the test polls for the toast instead of
        // asserting right away.
        TestSupport.waitUntil(() -> "Something went wrong. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.buttonSignup.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The account is made, but Firebase's sign-in fails: the error shows and sign-up can be tapped again.
        ShadowToast.reset();
        // The try/finally restores Firebase even if the wait fails, so later tests are not left
        // unable to sign in.
        FirebaseAuth.setUnreachable(true);
        try {
            submit("Bea", "Tester", "bea@example.com", TestSupport.PASSWORD);
            TestSupport.waitUntil(() -> "Something went wrong. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            FirebaseAuth.setUnreachable(false);
        }
        assertTrue(activity.buttonSignup.isEnabled());
        // The loading animation is hidden again once the failure is reported.
        assertEquals(View.GONE, activity.animationView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void validInputRegistersSignsInAndOpensPersonalData() throws Exception {
        // Plus sign, upper case, digit, hyphen and a subdomain: a valid address.
        submit("Ana", "Tester", "Ana.Tester+trips@Mail-2.Example.co.uk", TestSupport.PASSWORD);
        // Registration, sign-in and navigation run off the click, so the test waits until some
        // activity has been started.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PersonalDataActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The sign-up screen finishes itself, so going back does not return to it.
        assertTrue(activity.isFinishing());
        // The stored Firebase id must be the uid of the user Firebase now reports as signed in.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), App.preferences.getFireBaseId());
        assertEquals("Ana", App.preferences.getUserFirstName());

        // The device token is read locally and then compared with what the server received.
        String device = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The device registration can arrive after navigation, so the test polls the server
        // profile until device_id appears.
        TestSupport.waitUntil(() -> serverMe().has("device_id"));
        JsonObject me = serverMe();
        assertEquals(device, me.get("device_id").getAsString());
        assertEquals("android", me.get("platform").getAsString());
        assertEquals(App.preferences.getUserId(), me.get("id").getAsString());
    }
}
