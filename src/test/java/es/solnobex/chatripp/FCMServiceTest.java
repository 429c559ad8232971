/*
 * Drives push handling end to end under Robolectric. setUp signs up Bea and Ana, has each post a
 * trip, and has Bea open an individual chat and a group chat with Ana. It then signs in as Ana and
 * keeps both chats and the data of Ana's type-1 notification as payloads. receive() feeds a
 * payload into a newly created FCMService. posted() finds the resulting notification by title in
 * the shadow NotificationManager, tap() reads the intent its content PendingIntent carries, and
 * open() replays that intent through SignInActivity into MainActivity to check which screen it
 * reaches.
 */
package es.solnobex.chatripp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.NotificationData;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.chat.ChatActivity;
import es.solnobex.chatripp.ui.detail_trip.DetailTripFragment;
import es.solnobex.chatripp.ui.login.SignInActivity;
import es.solnobex.chatripp.ui.notifications.NotificationsFragment;

import static es.solnobex.chatripp.TestSupport.done;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages built as the server would send them, from the backend's own objects. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    private final Gson gson = new Gson();
    private DataWebService api;
    private NotificationManager manager;
    /**
     * Chat fetched as Ana, serialized as the data of chat_message_individual payloads.
     */
    private Chat single;
    private Chat group;
    /**
     * Data of the last type-1 notification on Ana's first page, used as the payload of every
     * non-chat type; it stays null if no such notification exists.
     */
    private NotificationData coincidence;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        api = new DataWebService();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Signing Ana up last leaves her session active, so the first addTrip is hers before Bea
        // signs in.
        TestSupport.signUp("Bea", "bea@example.com", "ES");
        Profile ana = TestSupport.signUp("Ana", "ana@example.com", "ES");
        addTrip();
        TestSupport.signIn("bea@example.com");
        addTrip();
        // A null name yields the chat used as the individual one; the named request yields the
        // group chat.
        String one = ((Chat) done(cb -> api.sendChatRequest(ana.getId(), null, null, null, cb::accept))).getId();
        String crew = ((Chat) done(cb -> api.sendChatRequest(ana.getId(), "Lisbon crew", null, null, cb::accept))).getId();
        // Chats and notifications are read back as the receiver, Ana.
        TestSupport.signIn("ana@example.com");
        single = (Chat) done(cb -> api.getChat(one, cb::accept));
        group = (Chat) done(cb -> api.getChat(crew, cb::accept));
        List<?> mine = ((Pager<?>) done(cb -> api.getNotifications(1, cb::accept))).getResults();
        for (Object notification : mine) {
            if (((es.solnobex.chatripp.entitites.Notification) notification).getType() == 1) {
                coincidence = ((es.solnobex.chatripp.entitites.Notification) notification).getData();
            }
        }
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    /**
     * Same-chat messages must stack into one messaging-style notification, while each other type
     * posts its own and carries its type and trip in the tap intent.
     */
    @Test
    public void eachTypePostsItsNotificationAndChatsGroupPerChat() {
        receive("chat_message_individual", "Bea", "Hola", single);
        receive("chat_message_individual", "Bea", "Que tal", single);
        receive("chat_message_group", "Lisbon crew", "Hi all", group);
        // Two messages from Bea share one notification and the group gets another, so the manager
        // holds 2, not 3.
        assertEquals(2, shadowOf(manager).size());
        assertEquals(2, messages(posted("Bea")));
        assertEquals(1, messages(posted("Lisbon crew")));
        assertEquals(single.getId(), tap("Bea").getStringExtra("chatId"));

        String[] types = {"new_coincidence", "friend_add_trip", "friendship_request", "add_like", "add_comment",
                "accepted_friendship"};
        // Each type gets a distinct title so posted() can tell its notification apart.
        for (int i = 0; i < types.length; i++) {
            receive(types[i], "Title " + i, "Body", coincidence);
            Intent tapped = tap("Title " + i);
            assertEquals(types[i], tapped.getStringExtra("type"));
            // Only the first two types, new_coincidence and friend_add_trip, put a tripId in the
            // intent; the other four leave it null.
            assertEquals(i < 2 ? coincidence.getTrip().getId() : null, tapped.getStringExtra("tripId"));
        }
        // 2 chat notifications plus 6 others: no non-chat type replaced an earlier one.
        assertEquals(8, shadowOf(manager).size());
    }

    @Test
    public void tappingOpensTheTripTheChatOrTheNotificationsTab() throws Exception {
        receive("new_coincidence", "Trip", "Bea is also travelling", coincidence);
        MainActivity main = open(tap("Trip"));
        // The detail fragment is tagged with the trip id, so this tag pins the exact trip opened.
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("F_DETAILTRIP" + coincidence.getTrip().getId());
        assertTrue(detail instanceof DetailTripFragment && detail.isVisible());

        receive("chat_message_individual", "Bea", "Hola", single);
        receive("add_like", "Like", "Bea liked your photo", coincidence);
        MainActivity chats = open(tap("Bea"));
        AtomicReference<Intent> chat = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the reference and never polled again while waiting.
        TestSupport.waitUntil(() -> (chat.get() == null ? chat.updateAndGet(i -> shadowOf(chats).getNextStartedActivity()) : chat.get()) != null);
        assertEquals(ChatActivity.class.getName(), chat.get().getComponent().getClassName());
        assertEquals(single.getId(), chat.get().getStringExtra("chatSelected"));
        receive("chat_message_individual", "Bea", "Still there?", single);
        // Once the chat has been opened, the next message starts a fresh notification holding only
        // that message instead of adding to the earlier two.
        assertEquals(1, messages(posted("Bea")));
        receive("chat_message_group", "Lisbon crew", "Hi all", group);
        // A different chat still gets its own notification with its single message.
        assertEquals(1, messages(posted("Lisbon crew")));

        Fragment tab = open(tap("Like")).getSupportFragmentManager().findFragmentByTag("F_NOTIFICATIONS");
        assertTrue(tab instanceof NotificationsFragment && tab.isVisible());
    }

    private void addTrip() throws Exception {
        TripSent trip = new TripSent();
        trip.setDestination(1);
        trip.setStart_date("2030-05-01");
        trip.setEnd_date("2030-05-10");
        done(cb -> api.postTrip(trip, cb::accept));
    }

    private void receive(String type, String title, String body, Object data) {
        Map<String, String> payload = new HashMap<>();
        payload.put("type", type);
        payload.put("title", title);
        payload.put("body", body);
        // FCM data values are strings, so the payload object travels as Gson JSON.
        payload.put("data", gson.toJson(data));
        // A new service instance per message means the stacking asserted above cannot rest on
        // fields of one instance.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(payload));
    }

    private Notification posted(String title) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into the text "null", which no title used here
            // matches.
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /**
     * Only meaningful for chat notifications; others carry no messaging style to extract.
     */
    private static int messages(Notification notification) {
        return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification).getMessages().size();
    }

    private Intent tap(String title) {
        // Reads the intent stored in the PendingIntent without sending it, so no activity starts
        // here.
        return shadowOf(posted(title).contentIntent).getSavedIntent();
    }

    /** Starts SignInActivity with the tapped intent and MainActivity with the one it hands on. */
    private static MainActivity open(Intent tapped) {
        // The tapped intent goes first to SignInActivity, which must forward it to MainActivity.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, tapped).setup().get();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the posted fragment transactions run before the caller inspects fragments.
        TestSupport.idle();
        return main;
    }
}
