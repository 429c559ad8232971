/*
 * Robolectric tests of the profile settings screens: editing the profile, privacy switches and
 * links, changing the password, and the paged blocked-users list. Before each test, setUp resets
 * the backend, signs Ana up and fills the preferences the screens read. Each test works the screen
 * through its views and then reads the result back from the backend through DataWebService, using
 * ProfileFragmentTest.reply to wait for each call.
 */
package es.solnobex.chatripp.ui.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.List;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Login;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.utils.Utils;

import static es.solnobex.chatripp.ui.profile.ProfileFragmentTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * Ana's profile as returned by sign-up, used for her email and saved fields.
     */
    private Profile me;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        me = TestSupport.signUp("Ana", "ana@example.com", "ES");
        // The rest of what LoginActivity stores after signing in.
        App.preferences.setUserLastName(me.getLast_name());
        App.preferences.setUserGender(me.getGender());
        App.preferences.setUserAge(me.getBirth_date());
        App.preferences.setUserEmail(me.getEmail());
        // Location and notifications start on, so that single clicks in the privacy test turn them
        // off.
        App.preferences.setLocationEnabled(true);
        App.preferences.setNotificationEnabled(true);
    }

    private static Profile getMe() throws Exception {
        // The signed-in user's profile as the backend holds it now, the body element of the reply.
        return (Profile) reply(r -> new DataWebService().getMe((c, b) -> r.set(new Object[]{c, b})))[1];
    }

    private static void pickImage(Activity activity, int button) {
        // The click starts an image picker for result. Its intent is answered with RESULT_OK and a
        // content URI that is unique to the button id. Three bytes are registered under that URI
        // so the screen can read the image when it handles the result.
        activity.findViewById(button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://test/" + button);
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    private static void layout(View view) {
        // Same 480 by 4000 layout as in the profile tests, so the list has view holders to click.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void editProfileSavesFieldsAndUploadsAvatarAndCover() throws Exception {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        pickImage(edit, R.id.button_edit_profile);
        // The avatar is picked and uploaded before the cover, and the test waits on the backend
        // for each midsize rendition.
        TestSupport.waitUntil(() -> getMe().getImage_medias().getMidsize() != null);
        pickImage(edit, R.id.button_edit_cover);
        TestSupport.waitUntil(() -> getMe().getCover_medias().getMidsize() != null);

        setText(edit, R.id.edit2_firstname, "Anna");
        setText(edit, R.id.edit2_lastname, "Smith");
        setText(edit, R.id.edit2_bio, "Traveller");
        // An email with capitals, a plus tag, a hyphenated domain and a multi-part suffix. The
        // assert below expects it saved exactly as typed.
        setText(edit, R.id.edit2_email, "Anna.Smith+trips@Mail-2.Example.co.uk");
        edit.findViewById(R.id.button_male).performClick();
        edit.findViewById(R.id.edit2_birthdate2).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from zero, so (1985, 4, 6) is 6 May 1985, which the backend
        // returns as "1985-5-6" without zero padding.
        picker.updateDate(1985, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        edit.findViewById(R.id.edit2_nationality).performClick();
        RecyclerView nationalities = edit.findViewById(R.id.recycler_nationalities);
        layout(nationalities);
        // Picks the first entry of the nationality list. Its alpha-2 code is what the saved
        // country is compared with.
        nationalities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_nationality).performClick();
        edit.findViewById(R.id.button_save).performClick();
        // Saving finishes the activity, and the test waits for that before reading the saved
        // profile.
        TestSupport.waitUntil(edit::isFinishing);

        Profile saved = getMe();
        assertEquals("Anna Smith Traveller M 1985-5-6 Anna.Smith+trips@Mail-2.Example.co.uk true",
                saved.getFirst_name() + " " + saved.getLast_name() + " " + saved.getBio() + " " + saved.getGender()
                        + " " + saved.getBirth_date() + " " + saved.getEmail() + " " + saved.getShow_city());
        assertEquals(Utils.getNationalityList().get(0).getAlpha_2_code(), saved.getCountry());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void privacySwitchesAndLinks() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.layout_privacy_notification).performClick();
        // One click on the row turns the switch and the stored preference off.
        assertFalse(((Switch) privacy.findViewById(R.id.switch_notification)).isChecked());
        assertFalse(App.preferences.isNotificationEnabled());
        privacy.findViewById(R.id.layout_privacy_location).performClick();
        assertFalse(App.preferences.isLocationEnabled());
        // Turning location off is also sent to the backend, which then reports show_city as false.
        TestSupport.waitUntil(() -> Boolean.FALSE.equals(getMe().getShow_city()));

        privacy.findViewById(R.id.layout_privacy_policy).performClick();
        // The policy row opens a VIEW intent with a URI, which the test only checks is present.
        Intent policy = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertNotNull(policy.getData());
        privacy.findViewById(R.id.layout_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        privacy.findViewById(R.id.layout_blocked_accounts).performClick();
        assertEquals(BlockedUsersActivity.class.getName(),
                shadowOf(privacy).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksLengthAndTheCurrentPassword() throws Exception {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The first field is the current password and the second the new one. "short" has 5
        // characters, under the 8 required. "wrongpass1" passes the length check but is refused as
        // the current password. The third attempt succeeds, and each step waits for its own toast.
        String[][] attempts = {{"short", "newpassword"}, {"wrongpass1", "newpassword"}, {TestSupport.PASSWORD, "newpassword"}};
        String[] toasts = {"The password must have at least 8 characters", "The current password is incorrect", "Password updated"};
        for (int i = 0; i < attempts.length; i++) {
            setText(change, R.id.edit2_password, attempts[i][0]);
            setText(change, R.id.edit2_confirmpassword, attempts[i][1]);
            change.findViewById(R.id.text_save).performClick();
            String toast = toasts[i];
            TestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the successful change finishes the screen.
        assertTrue(change.isFinishing());
        Login login = new Login();
        login.setUsername(me.getEmail());
        login.setPassword("newpassword");
        login.setGrant_type("password");
        // Logging in with the new password returns 200.
        assertEquals(200, (int) (Integer) reply(r -> new DataWebService().postLogin(login, (c, b) -> r.set(new Object[]{c, b})))[0]);
    }

    @Test
    public void blockedUsersArePagedAndUnblocked() throws Exception {
        for (int i = 0; i < 12; i++) {
            Profile user = new Profile();
            user.setEmail("user" + i + "@example.com");
            user.setFirst_name("User" + i);
            user.setPassword(TestSupport.PASSWORD);
            user.setPassword_confirm(TestSupport.PASSWORD);
            // The users are registered with postRegister and Ana blocks each one right after it is
            // created, giving twelve blocked users.
            Profile blocked = (Profile) reply(r -> new DataWebService().postRegister(user, (c, b) -> r.set(new Object[]{c, b})))[1];
            reply(r -> new DataWebService().postBlockUser(blocked.getId(), (c, b) -> r.set(new Object[]{c, b})));
        }
        BlockedUsersActivity activity = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_blocked);
        // The first page holds 10 of the 12.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        List<String> inserted = TestSupport.insertions(list);
        NestedScrollView scroll = activity.findViewById(R.id.scrollView);
        scroll.scrollTo(0, 100000);
        // Same scroll-to-end trick as scrollToEnd in ProfileFragmentTest, applied to the
        // activity's NestedScrollView.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("[10+2]", inserted.toString());
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_unblock).performClick();
        // The row is gone from the adapter as soon as the click returns. The backend is then
        // polled until its blocked count is 11.
        assertEquals(11, list.getAdapter().getItemCount());
        TestSupport.waitUntil(() -> ((Pager) reply(r -> new DataWebService().getBlockedUsers(1,
                (c, b) -> r.set(new Object[]{c, b})))[1]).getCount() == 11);
    }
}
