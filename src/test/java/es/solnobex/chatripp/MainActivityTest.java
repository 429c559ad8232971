/*
 * Exercises MainActivity under Robolectric against a freshly reset backend with Ana signed up. The
 * tests cover bottom-tab switching and icons, including across recreation, and back handling
 * around detail profile screens. They also feed a camera post into the upload banner through the
 * result of the activity openPhoto starts, and check the forced-update dialog once the server's
 * minimum version rises. Most steps call TestSupport.idle() or waitUntil, because fragment changes
 * and network answers land after the triggering call returns.
 */
package es.solnobex.chatripp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.AppVersion;
import es.solnobex.chatripp.entitites.LocalFile;
import es.solnobex.chatripp.ui.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * TABS, TAGS, ACTIVE and INACTIVE are parallel, indexed by tab position; the icon check reads
     * menu item i, so their order must match the bottom menu.
     */
    private static final int[] TABS = {R.id.navigation_destinations, R.id.navigation_chat, R.id.navigation_explore,
            R.id.navigation_profile, R.id.navigation_notifications};
    private static final String[] TAGS = {"F_DESTINATIONS", "F_CHATLIST", "F_EXPLORE", "F_MY_PROFILE", "F_NOTIFICATIONS"};
    private static final int[] ACTIVE = {R.drawable.ic_active_destinations, R.drawable.ic_active_chat,
            R.drawable.ic_explora_active, R.drawable.ic_active_profile, R.drawable.ic_active_notifications};
    private static final int[] INACTIVE = {R.drawable.ic_destinations, R.drawable.ic_chat,
            R.drawable.ic_explora_unactive, R.drawable.ic_profile, R.drawable.ic_notifications};

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        TestSupport.signUp("Ana", "ana@example.com", "ES");
    }

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void fiveTabsShowTheirFragmentsAndMarkTheirIcons() {
        // The controller is kept so the loop can recreate the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        MainActivity main = controller.get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // -1 recreates the screen, as a rotation does: the tabs come back from its saved state.
        for (int tab : new int[] {2, 0, 1, 3, 4, 2, -1, 1}) {
            // The sequence starts and ends a round on Explore (2), visits every tab, then after
            // recreation switches to Chat (1) to show the restored screen still reacts.
            if (tab < 0) {
                // Recreation yields a new activity and view tree, so both references must be
                // refreshed.
                main = controller.recreate().get();
                nav = main.findViewById(R.id.nav_view);
                TestSupport.idle();
                continue;
            }
            main.findViewById(TABS[tab]).performClick();
            TestSupport.idle();
            // The tag is passed as the assertion message, naming the failing tab.
            assertEquals(TAGS[tab], TABS[tab], nav.getSelectedItemId());
            for (int i = 0; i < TABS.length; i++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
                // Exactly one fragment, the clicked tab's, may be visible; any other tag must be
                // absent or hidden.
                assertEquals(TAGS[i], i == tab, fragment != null && fragment.isVisible());
                MenuItem item = nav.getMenu().getItem(i);
                // getCreatedFromResId names the drawable each icon was built from, so the clicked
                // tab must show its active icon and all four others their inactive ones.
                assertEquals(TAGS[i], i == tab ? ACTIVE[i] : INACTIVE[i], shadowOf(item.getIcon()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void backPopsADetailFragmentOrLeaves() {
        MainActivity main = open();
        FragmentManager fm = main.getSupportFragmentManager();
        // Detail profile fragments are tagged with the user id; opening one's own id is enough to
        // push one.
        String tag = "F_PROFILE" + App.preferences.getUserId();
        main.openOtherProfile(App.preferences.getUserId());
        TestSupport.idle();
        assertTrue(fm.findFragmentByTag(tag).isVisible());
        // Explore is the tab shown first, so it is the one hidden under the detail.
        assertFalse(fm.findFragmentByTag("F_EXPLORE").isVisible());

        main.onBackPressed();
        TestSupport.idle();
        // Back removes the detail fragment entirely instead of just hiding it.
        assertNull(fm.findFragmentByTag(tag));
        assertTrue(fm.findFragmentByTag("F_EXPLORE").isVisible());
        assertFalse(main.isFinishing());

        // Two detail screens, then a tab: neither detail stays behind, hidden.
        for (int i = 0; i < 2; i++) {
            main.openOtherProfile(App.preferences.getUserId());
            TestSupport.idle();
        }
        main.findViewById(R.id.navigation_chat).performClick();
        TestSupport.idle();
        // Switching tab drops both detail screens, so the next back has nothing to pop.
        assertNull(fm.findFragmentByTag(tag));
        main.onBackPressed();
        // With no detail left, back leaves the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void uploadBannerShowsProgressSuccessAndFailure() throws Exception {
        MainActivity main = open();
        TextView text = main.findViewById(R.id.text_progress);
        View banner = main.findViewById(R.id.relative_progress_media);
        upload(main, null, "es-madrid");
        assertEquals(main.getString(R.string.Common_Uploading), text.getText().toString());
        // "Uploading" is set at once, while "Uploaded" arrives only after the server answers,
        // hence the wait.
        TestSupport.waitUntil(() -> text.getText().toString().equals(main.getString(R.string.Common_Uploaded)));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_progress_icon).getVisibility());

        // A place the server knows no city for.
        upload(main, null, "nowhere");
        // The banner reuses the same text view, so the failure must overwrite the earlier success
        // text.
        TestSupport.waitUntil(() -> text.getText().toString().equals(main.getString(R.string.Error_ServerTitle)));

        // An album id the server does not accept also ends in the server error text.
        upload(main, "999", "es-madrid");
        TestSupport.waitUntil(() -> text.getText().toString().equals(main.getString(R.string.Error_ServerTitle)));
        // The banner stays visible after a failure so the error can be read.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** Returns a one-photo post from the camera, as PostActivity does, for the album and place given. */
    private static void upload(MainActivity main, String album, String place) throws Exception {
        // A 40 by 30 JPEG in the cache dir; each call overwrites the same file.
        File photo = new File(main.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalFile file = new LocalFile();
        file.setFile(photo);
        List<LocalFile> files = new ArrayList<>();
        files.add(file);
        // openPhoto must start its activity for result first, because the result is matched to
        // that request below.
        main.openPhoto();
        // The cast picks the Serializable overload of putExtra for the file list.
        Intent result = new Intent().putExtra("mediaType", ".jpg").putExtra("mediaPath", (Serializable) files)
                .putExtra("selectedAlbum", album).putExtra("destination", place);
        // getNextStartedActivityForResult consumes that request, so every upload call needs its
        // own openPhoto.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void updateDialogOnlyWhenTheServerAsksForIt() throws Exception {
        open();
        AppVersion version = new AppVersion();
        version.setPlatform("android");
        version.setVersion("14");
        AtomicReference<Integer> answered = new AtomicReference<>();
        // Waiting for a direct answer to the same version check, then settling, gives the screen's
        // own check time to finish before asserting no dialog appeared.
        new DataWebService().getUpdateRequired(version, (code, response) -> answered.set(code));
        TestSupport.waitUntil(() -> answered.get() != null);
        TestSupport.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising the minimum above the client's version is what makes the server ask for an
        // update.
        Backend.setMinimumVersion(15);
        MainActivity main = open();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        List<String> started = new ArrayList<>();
        // Drains every started intent; ones without a component, such as store links, are recorded
        // by their data string.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
        assertTrue(main.isFinishing());
        // Accepting the update also signs the user out, clearing the stored user id.
        assertNull(App.preferences.getUserId());
    }
}
