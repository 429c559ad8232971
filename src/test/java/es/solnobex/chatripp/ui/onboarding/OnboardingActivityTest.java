/*
 * Robolectric tests walk the onboarding pager through its four pages and check the title, the
 * action button and the skip link on each. Each page change is followed by settle(), because the
 * title and button assertions only hold once the main looper has run the work the change posts.
 * The first test starts from a fresh backend with nobody signed up; the second signs a user up
 * first. The tests also check where the last page's button leads in each case, and the
 * App.preferences first-open flag that the button clears.
 */
package es.solnobex.chatripp.ui.onboarding;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.ui.login.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Before
    public void setUp() {
        // Resets the test backend so that users and data from an earlier test cannot change page
        // content or the sign-in target.
        TestSupport.freshBackend();
    }

    /** Lets the page change's fade out and in run. */
    private static void settle() {
        // Robolectric keeps the main looper paused, so the clock is moved on by one second and
        // every task posted within that time is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void fourPagesSkipLocationOnPageOneAndTheLastButtonEndsTheFirstOpen() throws Exception {
        // setup() drives the activity through create, start and resume so that the pager and its
        // views exist before they are looked up.
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView title = activity.findViewById(R.id.text_title_walkthrough);
        Button button = activity.findViewById(R.id.button_post);
        assertEquals(4, pager.getAdapter().getCount());
        // The first page and the neighbour made with it each know their own place.
        for (int page = 0; page < 2; page++) {
            // instantiateItem is called for positions 0 and 1, so each fragment's "currentPage"
            // argument can be compared with the position it was made for.
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            assertEquals(page, fragment.getArguments().getInt("currentPage"));
        }
        assertEquals(activity.getString(R.string.Onboarding_Page1Title), title.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
        ImageView image = activity.findViewById(R.id.image_onboarding);
        // The onboarding image is set some time after setup, so the test waits for a drawable
        // before paging on.
        TestSupport.waitUntil(() -> image.getDrawable() != null);

        // Index 1 is the second page, the one that offers the location button; the test name
        // counts pages from zero.
        pager.setCurrentItem(1);
        settle();
        assertEquals(activity.getString(R.string.Onboarding_Page2Title), title.getText().toString());
        assertEquals(activity.getString(R.string.Onboarding_ButtonAllowLocation), button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        // The click only requests ACCESS_FINE_LOCATION, which Robolectric records, and the
        // first-open flag is still true afterwards.
        button.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(App.preferences.isFirstOpen());

        pager.setCurrentItem(2);
        settle();
        assertEquals(activity.getString(R.string.Onboarding_Page3Title), title.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
        // Skip is pressed from index 2, and the next assertions expect the pager on index 3, the
        // last page.
        activity.findViewById(R.id.text_skip_walkthrough).performClick();
        settle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.Onboarding_Page4Title), title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.text_skip_walkthrough).getVisibility());
        assertEquals(activity.getString(R.string.Onboarding_ButtonGoToChatripp), button.getText().toString());
        // With no signed-up user, the last button clears first-open and starts SignInActivity.
        button.performClick();
        assertFalse(App.preferences.isFirstOpen());
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantedLocationHidesThePageOneButtonAndASignedInUserGoesToMain() throws Exception {
        // Signs Ana up, then sets first-open to true, so that the walk-through ends at
        // MainActivity instead of SignInActivity.
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        App.preferences.setFirstOpen(true);
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Button button = activity.findViewById(R.id.button_post);
        pager.setCurrentItem(1);
        settle();
        button.performClick();
        // The permission is granted in the shadow application first, so that the activity sees it
        // granted while it handles the result delivered just below with request code 1000.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1000, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(View.GONE, button.getVisibility());
        // Leaving page 1 and coming back checks that the button stays hidden when the page is
        // entered again, not only right after the result arrives.
        pager.setCurrentItem(0);
        settle();
        pager.setCurrentItem(1);
        settle();
        assertEquals(View.GONE, button.getVisibility());

        pager.setCurrentItem(3);
        settle();
        button.performClick();
        // A signed-in user is sent from the last page to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
