/*
 * Robolectric tests of how the entry screen routes at creation. A first open goes to onboarding,
 * and a signed-in user with a country goes to MainActivity with the launch intent's "type" extra
 * passed along. A user without a country goes to personal data. With no user and first open
 * already done, no activity is started, and the two buttons open sign-up and login.
 */
package es.solnobex.chatripp.ui.login;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.ui.onboarding.OnboardingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void firstOpenGoesToOnboardingAndASignedInUserToMain() throws Exception {
        SignInActivity first = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signUp("Ana", "ana@example.com", "ES");
        // The launch intent carries a "type" extra, which must reach MainActivity unchanged.
        SignInActivity signedIn = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("type", "friendship_request")).setup().get();
        Intent next = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("friendship_request", next.getStringExtra("type"));
        assertEquals("ES", App.preferences.getUserCountry());
    }

    @Test
    public void noCountryGoesToPersonalDataAndNoUserToTheTwoButtons() throws Exception {
        // Marking the first open as done skips onboarding, so with no user the screen starts
        // nothing and waits for a button.
        App.preferences.setFirstOpen(false);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertNull(shadowOf(signIn).getNextStartedActivity());
        signIn.findViewById(R.id.button_createaccount).performClick();
        assertEquals(CreateAccountActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        // Runs pending main-thread work before the second tap.
        TestSupport.idle();
        signIn.findViewById(R.id.button_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());

        // A newly signed-up user without a country must be routed to personal data.
        TestSupport.signUp("Eva", "eva@example.com", null);
        SignInActivity noCountry = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(PersonalDataActivity.class.getName(), shadowOf(noCountry).getNextStartedActivity().getComponent().getClassName());
    }
}
