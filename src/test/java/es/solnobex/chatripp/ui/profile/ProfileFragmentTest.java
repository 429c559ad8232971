/*
 * Robolectric tests of the profile screen inside MainActivity, run against a test backend that is
 * reset before each test. The data is set up through DataWebService: reply() turns each callback
 * into a blocking call that returns {code, body}, and TestSupport.signIn switches which user the
 * following calls act as. showProfile opens either the own profile from the bottom bar or another
 * user's profile, and finds the fragment by its tag. The tests check the tab labels, which tabs()
 * joins as text such as "1 Photos|1 Trips|1 Friends", along with friend requests, blocking, and
 * opening and deleting photos. They also check the 10-item pages that load more rows when the
 * scroll view is scrolled to its end.
 */
package es.solnobex.chatripp.ui.profile;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.PhotoSet;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.chat.ChatActivity;
import es.solnobex.chatripp.ui.media.FullScreenActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Set by each showProfile call. Tests use it to call MainActivity methods and to read the
     * activities it started.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    /** Runs a DataWebService call and waits for its reply: {code, body}. */
    static Object[] reply(Consumer<AtomicReference<Object[]>> call) throws Exception {
        // The caller's callback fills the reference with {code, body}. The method waits until the
        // reference is non-null and returns it as it is, so a failed call returns its code too.
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept(result);
        TestSupport.waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** Scrolls a screen's scroll view to its end, as a user's swipe does. */
    private static void scrollToEnd(View scroll) {
        // An offset of 100000 is far past the content. The hidden ViewTreeObserver dispatch is
        // then called by reflection, so that scroll-changed listeners, which the scrollTo call
        // alone does not notify here, see the new position and load the next page.
        scroll.scrollTo(0, 100000);
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    static void postPhoto(String albumId) throws Exception {
        // Builds a multipart "image" part named p.jpg with three bytes of content, plus a text
        // part "image" as the media type. A null albumId posts the photo outside any album. The
        // assert requires 201.
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "p.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "image");
        assertEquals(201, (int) (Integer) reply(r -> new DataWebService().postPhoto(image, type, albumId, "1",
                (c, b) -> r.set(new Object[]{c, b})))[0]);
    }

    private static void befriend(Profile me, Profile other) throws Exception {
        // The current user ("me") sends the request, then "other" signs in and accepts it by me's
        // id. Accepting has to be done by the receiver, and the last signIn leaves "me" as the
        // acting user for the caller.
        reply(r -> new DataWebService().postFriendRequest(other.getId(), (c, b) -> r.set(new Object[]{c, b})));
        TestSupport.signIn(other.getEmail());
        reply(r -> new DataWebService().acceptFriend(me.getId(), "", (c, b) -> r.set(new Object[]{c, b})));
        TestSupport.signIn(me.getEmail());
    }

    private static Profile profileOf(String userId) throws Exception {
        return (Profile) reply(r -> new DataWebService().getProfile(userId, (c, b) -> r.set(new Object[]{c, b})))[1];
    }

    private Fragment showProfile(String userId) throws Exception {
        // Each call builds a new MainActivity and replaces main, so earlier screens are not
        // reused.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null userId opens the signed-in user's own profile through the bottom navigation; any
        // other id goes through openOtherProfile.
        if (userId == null) {
            ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        } else {
            main.openOtherProfile(userId);
        }
        TestSupport.idle();
        // The tag is "F_MY_PROFILE" for the own profile and "F_PROFILE" plus the id for others,
        // for example "F_PROFILE" + bea's id.
        return main.getSupportFragmentManager().findFragmentByTag(userId == null ? "F_MY_PROFILE" : "F_PROFILE" + userId);
    }

    private static String tabs(Fragment profile) {
        TabLayout tabs = profile.getView().findViewById(R.id.tabs_profile);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Labels are joined with "|" and no trailing separator, so three tabs give "1 Photos|1
            // Trips|1 Friends".
            text.append(tabs.getTabAt(i).getText()).append(i < tabs.getTabCount() - 1 ? "|" : "");
        }
        return text.toString();
    }

    private static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The RecyclerView of the first child fragment of the given class, with its rows laid out. */
    private static RecyclerView list(Fragment profile, Class<?> tab, int id) {
        for (Fragment child : profile.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(child)) {
                RecyclerView list = child.getView().findViewById(id);
                // Measuring and laying out at 480 by 4000 pixels makes the RecyclerView create
                // view holders for its rows, because findViewHolderForAdapterPosition returns null
                // for rows that are not laid out.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                return list;
            }
        }
        // Reached only when no child fragment is an instance of the given class.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void ownProfileShowsHeaderCountsAndThreeTabs() throws Exception {
        Profile bea = TestSupport.signUp("Bea", "bea@example.com", "ES");
        Profile ana = TestSupport.signUp("Ana", "ana@example.com", "ES");
        // Ana, the last to sign up, sends the request and is the acting user again afterwards, so
        // the photo and trip below are hers.
        befriend(ana, bea);
        postPhoto(null);
        TripSent trip = new TripSent();
        trip.setDestination(1);
        // Start and end dates three and six days after today, as ISO strings from
        // LocalDate.toString.
        trip.setStart_date(LocalDate.now().plusDays(3).toString());
        trip.setEnd_date(LocalDate.now().plusDays(6).toString());
        reply(r -> new DataWebService().postTrip(trip, (c, b) -> r.set(new Object[]{c, b})));

        Fragment profile = showProfile(null);
        // One photo, one trip and one friend (Bea), each counted in its tab label.
        TestSupport.waitUntil(() -> tabs(profile).equals("1 Photos|1 Trips|1 Friends"));
        assertEquals("Ana Tester", ((TextView) view(profile, R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, view(profile, R.id.fab_camera).getVisibility());
        // The own profile shows the camera button and has no back button.
        assertEquals(View.GONE, view(profile, R.id.button_back).getVisibility());
    }

    @Test
    public void anotherUsersProfileFriendRequestChatBlockAndFriendsOnlyTab() throws Exception {
        Profile bea = TestSupport.signUp("Bea", "bea@example.com", "ES");
        // Posted by Bea while she is signed in. Ana's sign-up on the next line makes Ana the
        // acting user.
        postPhoto(null);
        Profile ana = TestSupport.signUp("Ana", "ana@example.com", "ES");

        Fragment profile = showProfile(bea.getId());
        // Ana is not Bea's friend yet, so only two tabs are expected.
        TestSupport.waitUntil(() -> tabs(profile).equals("1 Photos|0 Trips"));
        assertEquals(View.GONE, view(profile, R.id.fab_camera).getVisibility());
        view(profile, R.id.button_friend).performClick();
        TestSupport.waitUntil(() -> view(profile, R.id.button_friend).getVisibility() == View.GONE);
        // The backend reports the request as "Pending" once the friend button has gone.
        assertEquals("Pending", profileOf(bea.getId()).getIs_friend());
        view(profile, R.id.button_chat).performClick();
        // Pressing chat while the request is pending ends in the "Request sent" toast.
        TestSupport.waitUntil(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));

        // Blocks the user whose profile is shown. The wait below expects the unblock button,
        // photos counted as 0 and, next, the action row hidden.
        main.callBlockUser();
        TestSupport.waitUntil(() -> view(profile, R.id.button_unblock).getVisibility() == View.VISIBLE
                && tabs(profile).equals("0 Photos|0 Trips"));
        assertEquals(View.GONE, view(profile, R.id.linear_actions).getVisibility());
        assertTrue(profileOf(bea.getId()).isIs_blocked());
        view(profile, R.id.button_unblock).performClick();
        // Unblocking brings back the unblock button's hidden state and the one photo.
        TestSupport.waitUntil(() -> view(profile, R.id.button_unblock).getVisibility() == View.GONE
                && tabs(profile).equals("1 Photos|0 Trips"));

        // Once friends, the friends tab shows too.
        TestSupport.signIn(bea.getEmail());
        // Bea accepts the request Ana sent from the profile earlier, so the two become friends.
        reply(r -> new DataWebService().acceptFriend(ana.getId(), "", (c, b) -> r.set(new Object[]{c, b})));
        TestSupport.signIn(ana.getEmail());
        Fragment friend = showProfile(bea.getId());
        TestSupport.waitUntil(() -> tabs(friend).equals("1 Photos|0 Trips|1 Friends"));
    }

    @Test
    public void friendsTabOpensAFriendsProfileAndChat() throws Exception {
        Profile bea = TestSupport.signUp("Bea", "bea@example.com", "ES");
        // Ana signs up, then befriends Bea. befriend ends with Ana signed in, so the own profile
        // below is hers.
        befriend(TestSupport.signUp("Ana", "ana@example.com", "ES"), bea);

        Fragment profile = showProfile(null);
        TestSupport.waitUntil(() -> tabs(profile).endsWith("1 Friends"));
        RecyclerView friends = list(profile, FriendsFragment.class, R.id.recycler_friends);
        // Chat on the first friend row starts ChatActivity for result, which the test waits for
        // before reading the intent.
        friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_chat).performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(ChatActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_profile).performClick();
        TestSupport.idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("F_PROFILE" + bea.getId());
        // Bea's profile, opened from the row, has no photos or trips and one friend, Ana.
        TestSupport.waitUntil(() -> tabs(shown).equals("0 Photos|0 Trips|1 Friends"));
    }

    @Test
    public void ownFriendsAndPhotosFromTheFactoriesAndTheFriendsNextPage() throws Exception {
        Profile ana = TestSupport.signUp("Ana", "ana@example.com", "ES");
        List<Profile> friends = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Each new user is the acting user right after signing up and sends a request to Ana.
            // Ana then signs in and accepts all twelve.
            friends.add(TestSupport.signUp("Friend" + i, "friend" + i + "@example.com", "ES"));
            reply(r -> new DataWebService().postFriendRequest(ana.getId(), (c, b) -> r.set(new Object[]{c, b})));
        }
        TestSupport.signIn(ana.getEmail());
        for (Profile friend : friends) {
            reply(r -> new DataWebService().acceptFriend(friend.getId(), "", (c, b) -> r.set(new Object[]{c, b})));
        }
        postPhoto(null);

        // Made by their factories, without arguments, the tabs show the own friends and photos.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fragments are made without arguments and added straight to the activity's content
        // view. Their lists fill from the signed-in user's data, which the wait below checks: 10
        // friends on the first page and the one photo.
        Fragment friendsTab = FriendsFragment.newInstance();
        Fragment photosTab = ProfilePhotosFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, friendsTab)
                .add(android.R.id.content, photosTab).commitNow();
        RecyclerView photos = photosTab.getView().findViewById(R.id.recycler_photos);
        RecyclerView list = friendsTab.getView().findViewById(R.id.recycler_friends);
        TestSupport.waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling to the end loads the second page of two friends.
        List<String> inserted = TestSupport.insertions(list);
        scrollToEnd(friendsTab.getView().findViewById(R.id.scrollView));
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // One recorded insertion, "[10+2]": the second page's two friends placed after the first
        // ten.
        assertEquals("[10+2]", inserted.toString());
    }

    @Test
    public void photosTabPagesOpensDeletesOwnAndReportsAnothers() throws Exception {
        Profile bea = TestSupport.signUp("Bea", "bea@example.com", "ES");
        // Bea posts one photo. Ana then posts one loose photo, one photo in the "Rome" album and
        // ten more loose ones, so her tab counts 12.
        postPhoto(null);
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        postPhoto(null);
        PhotoSet album = (PhotoSet) reply(r -> new DataWebService().createAlbum("Rome",
                (c, b) -> r.set(new Object[]{c, b})))[1];
        postPhoto(album.getId());
        for (int i = 0; i < 10; i++) {
            postPhoto(null);
        }

        Fragment profile = showProfile(null);
        TestSupport.waitUntil(() -> tabs(profile).startsWith("12 Photos"));
        RecyclerView photos = list(profile, ProfilePhotosFragment.class, R.id.recycler_photos);
        // Only the first page of 10 is loaded before scrolling.
        assertEquals(10, photos.getAdapter().getItemCount());
        // Scrolling to the end loads the second page, which holds the album and the first photo.
        List<String> inserted = TestSupport.insertions(photos);
        // The scroll view belongs to the profile screen, so it is looked up from the root view,
        // not inside the photos tab.
        scrollToEnd(((View) photos.getParent()).getRootView().findViewById(R.id.scrollView));
        TestSupport.waitUntil(() -> photos.getAdapter().getItemCount() == 12);
        assertEquals("[10+2]", inserted.toString());
        // Lays the list out again, so that positions 10 and 11 loaded by the scroll have view
        // holders.
        list(profile, ProfilePhotosFragment.class, R.id.recycler_photos);
        // A row that a photo showed and the album takes over keeps no date of the photo's.
        RecyclerView.ViewHolder holder = photos.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) photos.getAdapter()).bindViewHolder(holder, 10);
        // The date is empty after the album is bound in the photo's row. The row is bound back to
        // position 0 next, so the clicks below see the photo again.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.text_date)).getText().toString());
        ((RecyclerView.Adapter) photos.getAdapter()).bindViewHolder(holder, 0);

        String[] opened = {FullScreenActivity.class.getName(), DetailAlbumActivity.class.getName()};
        for (int i = 0; i < 2; i++) {
            // Moves the main looper two seconds on before each click. Position 0, a photo, should
            // open FullScreenActivity, and position 10, the album, DetailAlbumActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            photos.findViewHolderForAdapterPosition(i * 10).itemView.findViewById(R.id.button_item).performClick();
            assertEquals(opened[i], shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }

        // A swipe to the left deletes the own media.
        View row = photos.findViewHolderForAdapterPosition(0).itemView;
        // The touch point is the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x=450, then ten moves of 40 pixels each, ending at x=50. Up comes at t+110 ms, a
        // 400-pixel left swipe across the 480-wide list.
        photos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, y, 0));
        for (int i = 1; i <= 10; i++) {
            photos.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 450 - i * 40, y, 0));
        }
        photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitUntil(() -> tabs(profile).startsWith("11 Photos") && photos.getAdapter().getItemCount() == 11);
        // Asks the backend for the user's first feed page until its count is 11, so the delete is
        // checked on the server as well as in the list.
        TestSupport.waitUntil(() -> ((Pager) reply(r -> new DataWebService().getFeed(App.preferences.getUserId(), 1,
                (c, b) -> r.set(new Object[]{c, b})))[1]).getCount() == 11);

        // Another user's photo is reported from its options.
        Fragment other = showProfile(bea.getId());
        TestSupport.waitUntil(() -> tabs(other).startsWith("1 Photos"));
        RecyclerView hers = list(other, ProfilePhotosFragment.class, R.id.recycler_photos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        hers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_options).performClick();
        // The first report click is in the options dialog and opens a second dialog. The second
        // click sends the report from that dialog with its pre-checked reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_report).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_subtitle) != null);
        assertEquals("Your report was sent successfully", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.text_subtitle)).getText().toString());
        // The pre-checked reason, against the photo's owner.
        assertEquals(bea.getId(), backend.Backend.reports().get(0).get("user"));
        assertEquals("Abusive or sexual content", backend.Backend.reports().get(0).get("description"));
    }
}
