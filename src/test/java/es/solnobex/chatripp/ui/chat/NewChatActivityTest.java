/*
 * Tests the new-chat screen and the chat buttons on profiles, against a fresh backend where Bob
 * and Ana come from ChatFixture and Ana is signed in. The first test fills the user list with
 * registered "cara" users, then drives search, paging, choosing and unchoosing, naming and
 * picturing a group. It then checks the request on the server through Ana's pending chats. The
 * second test checks that a profile's chat button opens the chat with a friend, while for anyone
 * else it only sends a request. Users are registered through signUpCara with no token, and other
 * users' calls go through ChatFixture.as.
 */
package es.solnobex.chatripp.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.Notification;
import es.solnobex.chatripp.entitites.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewChatActivityTest {

    private ChatFixture users;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        users = new ChatFixture();
        // MainActivity is built after the fixture, so it starts with Ana's token already stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void searchPageChooseAndSendAGroupRequest() throws Exception {
        // Registers cara0 to cara8, so that Bob plus these nine fill the first page of ten.
        for (int i = 0; i < 9; i++) {
            signUpCara(i);
        }
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_chat);
        TestSupport.idle();
        main.findViewById(R.id.image_newchat).performClick();
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        // Builds NewChatActivity from the intent that MainActivity started for a result.
        NewChatActivity screen = Robolectric.buildActivity(NewChatActivity.class, start.intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_users);
        RecyclerView chosen = screen.findViewById(R.id.recycler_selected_users);
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        // Two more sign up after the first load, of one page; searching for them gives two pages.
        signUpCara(9);
        signUpCara(10);
        ((EditText) screen.findViewById(R.id.editSearch)).setText("cara");
        // Lets a second of main-looper time pass after the text changes, before waiting for the
        // search results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> rows.isShown() && rows.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = screen.findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Fires the scroll-changed listeners by hand after scrolling to the content's bottom,
        // which loads the single-row second page.
        ChatFixture.scrolled(scroll.getViewTreeObserver());
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 11);

        // Choosing, unchoosing (on the row and on the chip) and choosing again.
        tap(rows, 0);
        tap(rows, 1);
        tap(rows, 2);
        // Three taps give three chips in the chosen list.
        assertEquals(3, chosen.getChildCount());
        // The observer starts here, so only the unchoosing below is counted.
        ChatFixture.Notified told = new ChatFixture.Notified(chosen);
        tap(rows, 1);
        // Tapping row 1 again unchooses it: exactly one removal is notified.
        assertEquals(1, told.removed);
        // The chips keep their order: row 0's name, then row 2's, with row 1 dropped from the
        // middle.
        assertEquals(name(rows, 0) + name(rows, 2), name(chosen, 0) + name(chosen, 1));
        assertEquals(2, chosen.getChildCount());
        // Deleting the first chip from the chip itself leaves only row 2's user chosen.
        chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_delete).performClick();
        TestSupport.idle();
        assertEquals(1, chosen.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.editSearch)).setText("bob");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Searching "bob" gives one row, and choosing Bob makes two people, one cara and Bob.
        tap(rows, 0);
        assertEquals("2 people added", ((TextView) screen.findViewById(R.id.text_people)).getText().toString());

        // The first save does not send anything: it opens the detail panel for the group's name
        // and photo.
        screen.findViewById(R.id.text_save).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_detail).getVisibility());
        ((EditText) screen.findViewById(R.id.editName)).setText("Lisbon");
        // The photo tap starts a picker for a result. A 4x4 PNG written to the cache dir is handed
        // back as its data Uri.
        screen.findViewById(R.id.linear_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File png = new File(screen.getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The second save sends the request. The screen finishing is the sign that the request was
        // sent.
        screen.findViewById(R.id.text_save).performClick();
        TestSupport.waitUntil(screen::isFinishing);

        AtomicReference<Pager<Chat>> pending = new AtomicReference<>();
        // Reads Ana's pending chats from the server. The new group is expected first, with the
        // chosen cara and then Bob as its pending users, and with a stored image.
        new DataWebService().getPendingChats(1, (code, pager) -> pending.set(pager));
        TestSupport.waitUntil(() -> pending.get() != null);
        Chat group = pending.get().getResults().get(0);
        assertEquals("Lisbon", group.getDisplay().getName());
        assertEquals(2, group.getPending_users().size());
        assertEquals(users.bob.getId(), group.getPending_users().get(1).getId());
        assertNotNull(group.getChat_image());
    }

    @Test
    public void aChatWithAFriendOpensAndOtherwiseIsRequested() throws Exception {
        // Cara is signed up but never made a friend of Ana, so she takes the request path below.
        Profile cara = TestSupport.signUp("Cara", "cara@example.com", "ES");
        // Signs Ana back in after Cara's sign-up, so the screens act as Ana.
        TestSupport.signIn("ana@example.com");
        ChatFixture.as(users.anaToken, done -> new DataWebService().postFriendRequest(users.bob.getId(), done));
        AtomicReference<Notification> request = new AtomicReference<>();
        // Bob reads his first notification, Ana's friend request, and accepts it with that
        // notification's id, which makes Ana and Bob friends.
        ChatFixture.as(users.bobToken, done -> new DataWebService().getNotifications(1, (code, pager) -> {
            request.set((Notification) pager.getResults().get(0));
            done.response(code, null);
        }));
        ChatFixture.as(users.bobToken, done -> new DataWebService().acceptFriend(users.ana.getId(), request.get().getId(), done));

        main.openOtherProfile(cara.getId());
        TestSupport.idle();
        main.getSupportFragmentManager().findFragmentByTag("F_PROFILE" + cara.getId()).getView()
                .findViewById(R.id.button_chat).performClick();
        // For Cara, who is not a friend, the chat button only sends a request, and a "Request
        // sent" toast is the result.
        TestSupport.waitUntil(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));

        main.openOtherProfile(users.bob.getId());
        TestSupport.idle();
        View profile = main.getSupportFragmentManager().findFragmentByTag("F_PROFILE" + users.bob.getId()).getView();
        profile.findViewById(R.id.button_chat).performClick();
        // For Bob, who is a friend, the button instead starts ChatActivity. Its chatSelected extra
        // must equal the chat id stored as opened in preferences.
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(App.preferences.getOpenedChat(), open.getStringExtra("chatSelected"));
    }

    /**
     * Registers "cara" plus the index, whose email doubles as the username, with
     * TestSupport.PASSWORD. It runs under a null token through ChatFixture.as, which puts Ana's
     * token back afterwards.
     */
    private static void signUpCara(int i) throws Exception {
        Profile other = new Profile();
        other.setEmail("cara" + i + "@example.com");
        other.setUsername(other.getEmail());
        other.setFirst_name("Cara" + i);
        other.setPassword(TestSupport.PASSWORD);
        other.setPassword_confirm(TestSupport.PASSWORD);
        // Only the status code is passed on to as, because the response body is not needed.
        ChatFixture.as(null, done -> new DataWebService().postRegister(other, (code, response) -> done.response(code, null)));
    }

    private static String name(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_name)).getText().toString();
    }

    private static void tap(RecyclerView rows, int position) {
        // Taps the row's item_profile view, which chooses or unchooses that user, then idles so
        // the chip list updates.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_profile).performClick();
        TestSupport.idle();
    }
}
