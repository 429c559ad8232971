/*
 * Robolectric tests of the notifications tab in MainActivity. Data is seeded through
 * DataWebService calls: as switches the signed-in user, and done waits for a callback's value. The
 * first test creates eleven notifications of every kind and checks the first page, refresh,
 * loading more on scroll and each row's target. It also checks that exactly one scroll listener
 * exists while the tab is shown. The second test uses the rows' buttons to join a chat and accept
 * or decline friend requests, then checks the server's state. openTab, row and assertShown drive
 * the UI, and trip creates trips.
 */
package es.solnobex.chatripp.ui.notifications;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.detail_trip.DetailTripFragment;
import es.solnobex.chatripp.ui.media.FullScreenActivity;
import es.solnobex.chatripp.ui.profile.ProfileFragment;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static es.solnobex.chatripp.TestSupport.done;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    /**
     * Calls act as whichever user the test last signed in, and the seeding order depends on that.
     */
    private DataWebService api;
    private MainActivity main;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        // A new client per test, created after the backend reset.
        api = new DataWebService();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void listsEachTypeInPagesAndEachRowOpensItsTarget() throws Exception {
        // The viewer signs up last, and the calls before the first as() are made as that user.
        Profile carla = TestSupport.signUp("Carla", "carla@example.com", "ES");
        Profile dani = TestSupport.signUp("Dani", "dani@example.com", "ES");
        Profile bea = TestSupport.signUp("Bea", "bea@example.com", "ES");
        Profile ana = TestSupport.signUp("Ana", "ana@example.com", "ES");
        // The viewer's request to the third user is accepted below, which produces the "accepted
        // your friend request" row.
        done(cb -> api.postFriendRequest(bea.getId(), cb::accept));
        String myTrip = trip(2);
        // Uploads a three-byte image as the viewer's photo. The response is a JSON string whose id
        // is then liked and commented on.
        String media = new JsonParser().parse((String) done(cb -> api.postPhoto(MultipartBody.Part.createFormData("image", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})), null, null, null, cb::accept)))
                .getAsJsonObject().get("id").getAsString();
        as("carla@example.com");
        done(cb -> api.postFriendRequest(ana.getId(), cb::accept));
        as("bea@example.com");
        done(cb -> api.acceptFriend(ana.getId(), null, cb::accept));
        String beaTrip = trip(1);
        done(cb -> api.addLike(media, cb::accept));
        // Five comments produce five rows, which together with the other six kinds bring the total
        // to eleven.
        for (int i = 0; i < 5; i++) {
            done(cb -> api.postComment(media, "Nice", cb::accept));
        }
        as("dani@example.com");
        trip(2);
        done(cb -> api.sendChatRequest(ana.getId(), null, null, null, cb::accept));
        as("ana@example.com");

        openTab();
        // Eleven notifications exist, so the first page shows ten and the eleventh arrives only
        // after scrolling.
        assertEquals(10, recycler.getAdapter().getItemCount());
        NotificationsFragment tab = (NotificationsFragment) main.getSupportFragmentManager().findFragmentByTag("F_NOTIFICATIONS");
        ViewTreeObserver window = tab.scrollView.getViewTreeObserver();
        // The shown tab registers exactly one scroll listener on the window.
        assertEquals(1, scrollListeners(window));
        // Two pulls to refresh reload the list; still one listener waits for the bottom.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(tab.swipeRefresh, "mListener");
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter<?> before = recycler.getAdapter();
            pull.onRefresh();
            // A refresh installs a new adapter, so waiting for a different adapter instance shows
            // the reload finished.
            TestSupport.waitUntil(() -> recycler.getAdapter() != before);
        }
        // Refreshing must not add listeners, or the bottom would trigger loading more than once.
        assertEquals(1, scrollListeners(window));
        // Scrolling far past the content guarantees the bottom is reached.
        tab.scrollView.scrollTo(0, 100000);
        // What the next frame does after a scroll.
        ReflectionHelpers.callInstanceMethod(tab.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The second page adds the eleventh row.
        TestSupport.waitUntil(() -> recycler.getAdapter().getItemCount() == 11);

        // Rows are matched by text prefix, because trip rows end with a city name that is not
        // given here.
        row("Dani invited you to a chat").performClick();
        assertShown("F_PROFILE" + dani.getId(), ProfileFragment.class);
        row("Dani is also travelling to ").performClick();
        // The other traveller's trip has the same destination as the viewer's, so that row opens
        // the viewer's own trip.
        assertShown("F_DETAILTRIP" + myTrip, DetailTripFragment.class);
        row("Bea added a trip to ").performClick();
        assertShown("F_DETAILTRIP" + beaTrip, DetailTripFragment.class);
        row("Bea accepted your friend request").performClick();
        assertShown("F_PROFILE" + bea.getId(), ProfileFragment.class);
        row("Carla sent you a friend request").performClick();
        assertShown("F_PROFILE" + carla.getId(), ProfileFragment.class);
        for (String text : new String[]{"Bea liked your photo", "Bea commented on your photo"}) {
            row(text).performClick();
            // Photo rows open the full-screen viewer with the photo's id instead of a fragment.
            Intent viewer = shadowOf(main).getNextStartedActivity();
            assertEquals(FullScreenActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals(media, viewer.getStringExtra("mediaId"));
        }
        // Removing the tab must also remove its scroll listener.
        main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertEquals(0, scrollListeners(window));
    }

    /** How many of the window's scroll listeners are the notifications tab's. */
    private static int scrollListeners(ViewTreeObserver window) {
        // Reads the observer's private listener array and its backing list by reflection. A
        // class-name prefix match counts inner classes and lambdas declared in the fragment.
        Object listeners = ReflectionHelpers.getField(window, "mOnScrollChangedListeners");
        int count = 0;
        for (Object listener : (List<?>) ReflectionHelpers.getField(listeners, "mData")) {
            count += listener.getClass().getName().startsWith(NotificationsFragment.class.getName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void acceptsAndRejectsFriendRequestsAndJoinsAChat() throws Exception {
        TestSupport.signUp("Bea", "bea@example.com", "ES");
        TestSupport.signUp("Carla", "carla@example.com", "ES");
        TestSupport.signUp("Dani", "dani@example.com", "ES");
        Profile ana = TestSupport.signUp("Ana", "ana@example.com", "ES");
        for (String email : new String[]{"bea@example.com", "carla@example.com"}) {
            as(email);
            done(cb -> api.postFriendRequest(ana.getId(), cb::accept));
        }
        as("dani@example.com");
        // The chat id is kept to compare with the viewer's active chat after joining.
        String chat = ((Chat) done(cb -> api.sendChatRequest(ana.getId(), null, null, null, cb::accept))).getId();
        as("ana@example.com");

        openTab();
        // Top-down: each row's place has moved since it was bound; the last one empties the tab.
        row("Dani invited you to a chat").findViewById(R.id.button_join).performClick();
        row("Carla sent you a friend request").findViewById(R.id.button_decline_friend).performClick();
        row("Bea sent you a friend request").findViewById(R.id.button_accept_friend).performClick();
        // Joining completes asynchronously, so the test polls until one active chat exists.
        TestSupport.waitUntil(() -> ((Pager<?>) done(cb -> api.getActiveChats(1, cb::accept))).getCount() == 1);
        // All three rows are gone, the empty view shows, and the server holds no notifications.
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_no_notifications).getVisibility());
        assertEquals(0, ((Pager<?>) done(cb -> api.getNotifications(1, cb::accept))).getCount());
        // Only the accepted request becomes a friendship; the declined one leaves none.
        List<?> friends = ((Pager<?>) done(cb -> api.getFriends(ana.getId(), 1, cb::accept))).getResults();
        assertEquals(1, friends.size());
        assertEquals("Bea", ((Profile) friends.get(0)).getFirst_name());
        assertEquals(chat, ((Chat) ((Pager<?>) done(cb -> api.getActiveChats(1, cb::accept))).getResults().get(0)).getId());
    }

    private void openTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_notifications).performClick();
        // recycler is assigned inside the poll, and the wait ends once the tab's view exists and
        // its adapter is set.
        TestSupport.waitUntil(() -> (recycler = main.findViewById(R.id.recycler_notifications)) != null
                && recycler.getAdapter() != null);
    }

    /** The shown row whose text starts with the given one, after laying the list out. */
    private View row(String text) {
        // A fixed width with unspecified height lays out every row, so
        // findViewHolderForAdapterPosition returns a holder for each position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            shown.add(((TextView) row.findViewById(R.id.text_notification)).getText().toString());
            if (shown.get(i).startsWith(text)) {
                return row;
            }
        }
        // Fails with every text checked so far, which shows what the list held.
        throw new AssertionError(text + " not in " + shown);
    }

    private void assertShown(String tag, Class<?> type) {
        // Running pending work commits the fragment transaction the click started before the
        // lookup by tag.
        TestSupport.idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, type.isInstance(fragment) && fragment.isVisible());
    }

    /**
     * The destination is passed as a city id, and the dates are fixed. The method returns the
     * created trip's id.
     */
    private String trip(int city) throws Exception {
        TripSent trip = new TripSent();
        trip.setDestination(city);
        trip.setStart_date("2030-05-01");
        trip.setEnd_date("2030-05-10");
        return ((es.solnobex.chatripp.entitites.Trip) done(cb -> api.postTrip(trip, cb::accept))).getId();
    }

    /**
     * Signs in as the given user, so later api calls act as that user.
     */
    private static void as(String email) throws Exception {
        TestSupport.signIn(email);
    }
}
