/*
 * Exercises the chat screen between two users, Ana and Bob, whose chat request is made and
 * accepted before each test, with MainActivity opening the chat as it does in the app. Messages,
 * typing flags and online status are sent both through DataWebService and by writing to
 * FirebaseDatabase directly. The test then checks what the screen's RecyclerView, header and
 * dialogs show, and that nothing more arrives once the screen is destroyed. Blocks and reports are
 * checked against the backend through the API, or by reading Backend's fields.
 */
package es.solnobex.chatripp.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.chat.chat_adapters.ChatMessagesAdapter;
import es.solnobex.chatripp.ui.chat.chat_utils.Configuration;
import es.solnobex.chatripp.ui.chat.chat_entities.User;
import es.solnobex.chatripp.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ChatFixture users;
    private Chat chat;
    private MainActivity main;
    /**
     * Kept so that a test can pause, stop and destroy the very screen it opened.
     */
    private ActivityController<ChatActivity> opened;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        users = new ChatFixture();
        // Ana asks Bob to chat and Bob accepts with his own token. The accepted chat is then read
        // again, so that it includes its active users and their Firebase ids.
        String id = ChatFixture.request(users.anaToken, users.bob.getId(), null).getId();
        ChatFixture.as(users.bobToken, done -> new DataWebService().acceptChatRequest(id, done));
        AtomicReference<Chat> accepted = new AtomicReference<>();
        new DataWebService().getChat(id, (code, response) -> accepted.set((Chat) response));
        TestSupport.waitUntil(() -> accepted.get() != null);
        chat = accepted.get();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ChatActivity open() throws Exception {
        main.openChat(chat);
        // The chat screen is built from the intent MainActivity started, so it gets the same
        // extras as in the app.
        opened = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        TestSupport.idle();
        return opened.get();
    }

    private int send(String text) throws Exception {
        // Sends as Bob, so on Ana's screen each of these messages is on the other side.
        return ChatFixture.as(users.bobToken, done -> new DataWebService().sendMessage(chat.getId(), text, done));
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void messagesArriveLivePageBackAndAreSent() throws Exception {
        TripSent trip = new TripSent();
        trip.setDestination(1);
        // A trip ten to twelve days from today, so it counts as upcoming and the header shows it.
        trip.setStart_date(LocalDate.now().plusDays(10).toString());
        trip.setEnd_date(LocalDate.now().plusDays(12).toString());
        ChatFixture.as(users.bobToken, done -> new DataWebService().postTrip(trip, (code, response) -> done.response(code, null)));
        for (int i = 1; i <= 25; i++) {
            // The sixth message is a picture, so it sits at adapter position 5 once every message
            // is loaded.
            if (i == 6) {
                ChatFixture.as(users.bobToken, done -> new DataWebService().sendImage(chat.getId(), ChatFixture.picture("image"), done));
            } else {
                send("m" + i);
            }
        }
        ChatActivity screen = open();
        RecyclerView rows = screen.findViewById(R.id.rv_chat);
        ChatMessagesAdapter adapter = (ChatMessagesAdapter) rows.getAdapter();
        // The first load shows at least twenty messages, not all of them.
        TestSupport.waitUntil(() -> adapter.getItemCount() >= 20);
        TestSupport.waitUntil(() -> ((TextView) screen.findViewById(R.id.text_subtitle)).getText().toString().startsWith("Next trip: "));

        // Scrolling to the top loads the older messages once each, oldest first; the photo that
        // was on top still opens itself.
        rows.scrollToPosition(0);
        // Scrolling to the top fetches the remaining older messages. The count must then stop at
        // 25, with no page loaded twice.
        TestSupport.waitUntil(() -> adapter.getItemCount() >= 25);
        rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.image_image_input).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("photo").endsWith(".png"));
        rows.scrollToPosition(0);
        TestSupport.idle();
        assertEquals("m1", text(rows, 0));
        assertEquals(25, adapter.getItemCount());
        // The newest message, at position 24, is Bob's, so it uses the other side's row type.
        assertEquals(ChatMessagesAdapter.TYPE_OTHER, adapter.getItemViewType(24));

        send("m26");
        TestSupport.waitUntil(() -> adapter.getItemCount() == 26);
        EditText edit = screen.findViewById(R.id.edit_comment);
        edit.setText("hola");
        screen.findViewById(R.id.btn_send).performClick();
        // The box is cleared on send, before the message comes back from the live listener.
        assertEquals("", edit.getText().toString());
        TestSupport.waitUntil(() -> adapter.getItemCount() == 27);
        assertEquals(ChatMessagesAdapter.TYPE_ME, adapter.getItemViewType(26));
        rows.scrollToPosition(26);
        TestSupport.waitUntil(() -> "hola".equals(text(rows, 26)));

        screen.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File png = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as a file URI. Sending it adds Ana's own image row.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestSupport.waitUntil(() -> adapter.getItemCount() == 28);
        assertEquals(ChatMessagesAdapter.TYPE_ME, adapter.getItemViewType(27));

        // A video of Ana's, as the server writes it, on a holder that showed her text before.
        Map<String, Object> video = new HashMap<>();
        video.put("sender", screen.getIntent().getStringExtra("firebaseId"));
        video.put("type", "video");
        video.put("date", System.currentTimeMillis() / 1000L);
        video.put("content", "clip.mp4");
        // Written straight to the chat's messages with a push key and a date in seconds. The
        // screen must take it in live, as it does the server's messages.
        FirebaseDatabase.getInstance().getReference("chats").child(chat.getId()).child("messages").push().setValue(video);
        TestSupport.waitUntil(() -> adapter.getItemCount() == 29);
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(rows, ChatMessagesAdapter.TYPE_ME);
        // Binding Ana's text row and then the video on the same holder must hide the text view and
        // show the play button, so the holder doesn't keep views from its earlier message.
        adapter.bindViewHolder(recycled, 26);
        adapter.bindViewHolder(recycled, 28);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.text_message_output).getVisibility());
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.image_play_button_output).getVisibility());

        // The other side's typing flag and online status; the text watchers don't pile up.
        String bobUid = null;
        // Picks Bob's Firebase id out of the chat's active users. The id stays null if Bob isn't
        // listed.
        for (User user : chat.getActive_users()) {
            bobUid = user.getId().equals(users.bob.getId()) ? user.getFirebase_id() : bobUid;
        }
        int watchers = watchers(edit);
        View typing = screen.findViewById(R.id.text_is_writting);
        // The flag is set to on, off and on again. Each change must show or hide the typing label,
        // and the number of text watchers on the input must not grow.
        for (boolean writing : new boolean[] {true, false, true}) {
            FirebaseDatabase.getInstance().getReference("chats").child(chat.getId())
                    .child("Chat_Writing").child(bobUid).setValue(writing);
            TestSupport.idle();
            assertEquals(writing ? View.VISIBLE : View.GONE, typing.getVisibility());
        }
        assertEquals(watchers, watchers(edit));
        View online = screen.findViewById(R.id.image_is_connected);
        Utils.setChatStatus(Configuration.CHAT_ONLINE, users.bob.getId());
        TestSupport.idle();
        assertEquals(View.VISIBLE, online.getVisibility());
        Utils.setChatStatus(Configuration.CHAT_OFFLINE, users.bob.getId());
        TestSupport.idle();
        assertEquals(View.GONE, online.getVisibility());

        // Once closed, the screen hears no more messages, typing or status.
        opened.pause().stop().destroy();
        send("m27");
        Utils.setChatStatus(Configuration.CHAT_ONLINE, users.bob.getId());
        TestSupport.idle();
        assertEquals(29, adapter.getItemCount());
        assertEquals(View.VISIBLE, typing.getVisibility());
        assertEquals(View.GONE, online.getVisibility());

        // Opened with the chat id but no member list, the screen opens and closes.
        Robolectric.buildActivity(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatSelected", chat.getId())).setup().destroy();
    }

    @Test
    public void optionsBlockUnblockReportAndOpenTheProfile() throws Exception {
        ChatActivity screen = open();
        screen.findViewById(R.id.button_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_block_user).performClick();
        // The blocked-users list on the server must grow to one, and the dialog's subtitle must
        // confirm it.
        TestSupport.waitUntil(() -> blocked() == 1);
        TestSupport.waitUntil(() -> "User blocked".equals(dialogText(R.id.text_subtitle)));
        screen.findViewById(R.id.button_options).performClick();
        // The options dialog now offers to unblock, and the same button removes the block.
        assertEquals("Unblock user", dialogText(R.id.text_block_user));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_block_user).performClick();
        TestSupport.waitUntil(() -> blocked() == 0);

        screen.findViewById(R.id.button_options).performClick();
        // The first click opens the report dialog from the options dialog. The second sends the
        // report, with the default reason read back from Backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_report).performClick();
        TestSupport.waitUntil(() -> "Report sent".equals(dialogText(R.id.text_subtitle)));
        assertEquals("Abusive content", reports().get(0).get("description"));

        screen.findViewById(R.id.linear_profile).performClick();
        // Tapping the header closes the chat and returns Bob's id, so the caller can open his
        // profile.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(users.bob.getId(), result.getStringExtra("userId"));
    }

    private static String text(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // A row that isn't laid out yet gives an empty string, so waitUntil can keep polling
        // instead of failing.
        if (holder == null) {
            return "";
        }
        TextView text = holder.itemView.findViewById(holder.getItemViewType() == ChatMessagesAdapter.TYPE_ME
                ? R.id.text_message_output : R.id.text_message_input);
        return text.getText().toString();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog is closed, so comparisons with equals stay false
        // until the expected text shows.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(id)).getText().toString() : null;
    }

    private static int watchers(TextView view) throws Exception {
        // Reads TextView's private list of watchers. A view that has never had one has a null list
        // and counts as zero.
        Field listeners = TextView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        List<TextWatcher> list = (List<TextWatcher>) listeners.get(view);
        return list == null ? 0 : list.size();
    }

    private static int blocked() throws Exception {
        AtomicReference<Integer> count = new AtomicReference<>();
        // Only the count on the first page is read, which is enough for zero or one blocked user.
        new DataWebService().getBlockedUsers(1, (code, pager) -> count.set(pager.getCount()));
        TestSupport.waitUntil(() -> count.get() != null);
        return count.get();
    }

    /** The reports the backend stand-in received; it has no endpoint that lists them. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> reports() throws Exception {
        Field reports = Backend.class.getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<Map<String, Object>>) reports.get(null);
    }
}
