package es.solnobex.chatripp.ui.login;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.ui.onboarding.OnboardingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    @Test
    public void firstOpenGoesToOnboardingAndASignedInUserToMain() throws Exception {
        SignInActivity first = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signUp("Ana", "ana@example.com", "ES");
        SignInActivity signedIn = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("type", "friendship_request")).setup().get();
        Intent next = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("friendship_request", next.getStringExtra("type"));
        assertEquals("ES", App.preferences.getUserCountry());
    }
}
