/*
 * Tests the chat list screen against a fresh backend with two users, Bob and Ana, where Ana is the
 * one signed in. Each step first sets up server state through ChatFixture's calls, made under each
 * user's token. It then opens MainActivity and checks the active and pending tabs through their
 * RecyclerViews: paging on scroll, accepting a request from the notifications tab, swiping a group
 * away, opening a chat and rebinding a pictured row. Active counts are checked on screen and also
 * straight from the server with Ana's token, through activeChats.
 */
package es.solnobex.chatripp.ui.chat;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {

    private ChatFixture users;

    /**
     * Every test starts from an empty backend, and the fixture then signs up Bob and Ana, so their
     * ids and tokens are new on each run.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        users = new ChatFixture();
    }

    /**
     * Runs TestSupport.settle after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void listsPageAcceptLeaveAndOpenAChat() throws Exception {
        Chat left = null;
        // Ana asks for twelve groups with Bob, G1 to G12, and Bob accepts each one, so all twelve
        // are active for Ana. Only G12 carries a picture, sent under the field name chat_image.
        for (int i = 1; i <= 12; i++) {
            Chat chat = ChatFixture.request(users.anaToken, users.bob.getId(), "G" + i, i == 12 ? ChatFixture.picture("chat_image") : null);
            ChatFixture.as(users.bobToken, done -> new DataWebService().acceptChatRequest(chat.getId(), done));
            // Keeps G1, the first group, which Bob leaves below and which is the row opened near
            // the end.
            left = i == 1 ? chat : left;
        }
        String leftId = left.getId();
        // Bob leaves G1. It stays in Ana's active list, and its chat screen later reports that Bob
        // left.
        ChatFixture.as(users.bobToken, done -> new DataWebService().exitChat(leftId, done));
        // Bob asks Ana for a group named Trip. This one waits on Ana's answer, which is why its
        // last message differs from that of the P groups.
        ChatFixture.request(users.bobToken, users.ana.getId(), "Trip");
        // Groups Ana asked for that Bob hasn't answered: pending, but not for her.
        for (int i = 1; i <= 11; i++) {
            ChatFixture.request(users.anaToken, users.bob.getId(), "P" + i);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_chat);
        TestSupport.idle();
        // The chat list holds two child fragments, taken by index: the first shows active chats
        // and the second pending ones. Both use the same recycler id, so each is looked up inside
        // its own view.
        Fragment list = main.getSupportFragmentManager().findFragmentByTag("F_CHATLIST");
        View active = list.getChildFragmentManager().getFragments().get(0).getView();
        View pending = list.getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView activeRows = active.findViewById(R.id.recycler_chats);
        RecyclerView pendingRows = pending.findViewById(R.id.recycler_chats);
        // Twelve chats are active and twelve are pending (Trip plus P1 to P11), so each tab's
        // first page shows ten. count reads zero while a list is hidden, so this waits until both
        // are on screen.
        TestSupport.waitUntil(() -> count(activeRows) == 10 && count(pendingRows) == 10);

        // Each list's second page, of two chats, is told to its adapter as two rows.
        List<String> activeInserted = TestSupport.insertions(activeRows);
        List<String> pendingInserted = TestSupport.insertions(pendingRows);
        for (View tab : new View[] {active, pending}) {
            NestedScrollView scroll = tab.findViewById(R.id.scrollView);
            // Scrolls each tab's content to its full height, which is the bottom. It then fires
            // the scroll-changed listeners that a real frame would fire, and they load the next
            // page.
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            ChatFixture.scrolled(scroll.getViewTreeObserver());
        }
        TestSupport.waitUntil(() -> count(activeRows) == 12 && count(pendingRows) == 12);
        assertEquals("[10+2]", activeInserted.toString());
        assertEquals("[10+2]", pendingInserted.toString());
        // The request that waits on Ana shows the Chat_Pending text as its last message. Her own
        // unanswered P1 shows an empty one.
        assertEquals(main.getString(R.string.Chat_Pending), lastMessage(pendingRows, "Trip"));
        assertEquals("", lastMessage(pendingRows, "P1"));

        // Accepting the request (from the notifications tab) moves it to the active chats.
        nav.setSelectedItemId(R.id.navigation_notifications);
        TestSupport.idle();
        View notifications = main.getSupportFragmentManager().findFragmentByTag("F_NOTIFICATIONS").getView();
        TestSupport.waitUntil(() -> notifications.findViewById(R.id.button_join) != null
                && notifications.findViewById(R.id.button_join).isShown());
        // Ana joins Trip. The server then counts thirteen active chats (twelve groups plus Trip),
        // and the pending list shows ten rows, a first page out of the eleven P groups that are
        // left.
        notifications.findViewById(R.id.button_join).performClick();
        nav.setSelectedItemId(R.id.navigation_chat);
        TestSupport.idle();
        TestSupport.waitUntil(() -> activeChats() == 13 && count(pendingRows) == 10 && row(pendingRows, "Trip") == -1);

        // Swiping a group and closing the dialog with back puts the row back; confirming leaves it.
        TestSupport.waitUntil(() -> activeRows.findViewHolderForAdapterPosition(1) != null);
        // The observer is registered only after both lists have loaded, so it records just the
        // notifications caused by the swipes below.
        ChatFixture.Notified rebound = new ChatFixture.Notified(activeRows);
        swipe(activeRows, row(activeRows, "G10"));
        // Dismissing the dialog with back must notify exactly one change, at G10's position, which
        // redraws the swiped row where it was.
        ShadowDialog.getLatestDialog().onBackPressed();
        TestSupport.idle();
        assertEquals(List.of(row(activeRows, "G10")), rebound.changed);
        swipe(activeRows, row(activeRows, "G11"));
        // Confirming leaves G11: the server count drops from 13 to 12 and no row is named G11 any
        // more.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_continue).performClick();
        TestSupport.waitUntil(() -> activeChats() == 12);
        assertEquals(-1, row(activeRows, "G11"));

        // Opening a row starts the chat screen, here a group that Bob has left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activeRows.findViewHolderForAdapterPosition(row(activeRows, "G1")).itemView
                .findViewById(R.id.item_chat).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // The started intent carries the chat id under chatSelected, and it must be G1's, the
        // group Bob left.
        assertEquals(leftId, open.getStringExtra("chatSelected"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // The chat screen built from that intent lists exactly one message, and its title shows
        // the group's name after a bracketed number.
        TestSupport.waitUntil(() -> ((RecyclerView) chat.findViewById(R.id.rv_chat)).getChildCount() == 1);
        assertEquals("[1] G1", ((TextView) chat.findViewById(R.id.text_chat_username)).getText().toString());
        assertEquals("Bob left the group", ((TextView) chat.findViewById(R.id.text_timers)).getText().toString());

        // A row rebound to a chat without a picture drops the one it showed.
        RecyclerView.ViewHolder pictured = activeRows.findViewHolderForAdapterPosition(row(activeRows, "G12"));
        ImageView avatar = pictured.itemView.findViewById(R.id.image_profile);
        // Waits until the avatar of G12, the only group with a picture, holds a loaded bitmap.
        TestSupport.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        // Binds G12's holder to G10's position by hand. G10 has no picture, so the avatar must be
        // cleared instead of keeping G12's image.
        activeRows.getAdapter().bindViewHolder(pictured, row(activeRows, "G10"));
        assertNull(avatar.getDrawable());
    }

    /**
     * Needs the named row to be laid out: row gives -1 for a row with no holder, and then there is
     * no view to read.
     */
    private static String lastMessage(RecyclerView rows, String name) {
        View row = rows.findViewHolderForAdapterPosition(row(rows, name)).itemView;
        return ((TextView) row.findViewById(R.id.text_lastmessage)).getText().toString();
    }

    private static int count(RecyclerView rows) {
        // Gives zero while the list has no adapter or is not shown, so a wait on a count also
        // waits for that tab to be visible.
        return rows.getAdapter() == null || !rows.isShown() ? 0 : rows.getAdapter().getItemCount();
    }

    /** The position of the row whose name ends with the given one, or -1. */
    private static int row(RecyclerView rows, String name) {
        // Only checks positions that currently have a holder. Matching on "] " plus the name keeps
        // "G1" from matching "[1] G11", because that text ends in "] G11" and not "] G1".
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder != null && ((TextView) holder.itemView.findViewById(R.id.text_name)).getText().toString().endsWith("] " + name)) {
                return i;
            }
        }
        return -1;
    }

    private static void swipe(RecyclerView rows, int position) throws Exception {
        // Calls onSwiped directly on each ItemTouchHelper's callback, read from its private
        // mCallback field, with a left swipe instead of touch events. It then requires the
        // confirmation dialog to be showing.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(i)))
                        .onSwiped(rows.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
            }
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static int activeChats() throws Exception {
        AtomicReference<Pager> pager = new AtomicReference<>();
        // Asks for page 1 of the active chats under the current token, which is Ana's. getCount is
        // used as the server's total, not the size of the page.
        new DataWebService().getActiveChats(1, (code, response) -> pager.set(response));
        TestSupport.waitUntil(() -> pager.get() != null);
        return pager.get().getCount();
    }
}
