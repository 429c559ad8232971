package es.solnobex.chatripp.ui.chat;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.Profile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Chat tests' helpers: a second user acting through the app's own client, and scroll events. */
final class ChatFixture {

    final Profile bob;
    final String bobToken;
    final Profile ana;
    final String anaToken;

    /**
     * Signs up Bob, then Ana, who stays signed in. Robolectric doesn't create the manifest's
     * providers, so Picasso's, which Android creates at the start, is created here.
     */
    ChatFixture() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        bob = TestSupport.signUp("Bob", "bob@example.com", "ES");
        // Read right after Bob's sign-up, because Ana's sign-up below replaces the stored token.
        bobToken = App.preferences.getAccessToken();
        ana = TestSupport.signUp("Ana", "ana@example.com", "ES");
        anaToken = App.preferences.getAccessToken();
    }

    /** Runs a call with another user's token and returns the HTTP status; Ana's token comes back after. */
    static int as(String token, Consumer<DataStrategy.InteractDispatcherGeneric> call) throws Exception {
        // Whatever token was stored comes back at the end, which is Ana's only while she is the
        // one signed in.
        String mine = App.preferences.getAccessToken();
        App.preferences.setAccessToken(token);
        // Stays null until the callback runs, so a null here means no answer yet.
        AtomicReference<Integer> code = new AtomicReference<>();
        // The dispatcher keeps only the status code and drops the response.
        call.accept((c, response) -> code.set(c));
        TestSupport.waitUntil(() -> code.get() != null);
        App.preferences.setAccessToken(mine);
        return code.get();
    }

    /** Sends a chat request (a group when named) with the given token and returns the chat. */
    static Chat request(String token, String userIds, String name) throws Exception {
        return request(token, userIds, name, null);
    }

    /** The same, with the group's picture when one is given. */
    static Chat request(String token, String userIds, String name, MultipartBody.Part image) throws Exception {
        AtomicReference<Chat> chat = new AtomicReference<>();
        // The service call reads the token that as() has just stored, not the one passed here.
        as(token, done -> new DataWebService().sendChatRequest(userIds, name, image, null, (code, response) -> {
            // The chat is stored before done is called, so it is already set once as() sees the
            // code and returns.
            chat.set((Chat) response);
            done.response(code, null);
        }));
        return chat.get();
    }

    /** What the view tree does after a scroll: tells the scroll-changed listeners. */
    static void scrolled(ViewTreeObserver observer) throws Exception {
        // The method isn't public, hence reflection, and a rename in the platform makes this throw
        // NoSuchMethodException.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(observer);
        TestSupport.idle();
    }

    /** A small PNG picture as a multipart part with the given field name. */
    static MultipartBody.Part picture(String field) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 bitmap; PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return MultipartBody.Part.createFormData(field, "picture.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()));
    }

    /** What a list's adapter is told: rows inserted, rows removed and the positions changed. */
    static final class Notified extends RecyclerView.AdapterDataObserver {
        /**
         * Counts are added up over every removal notification since construction.
         */
        int removed;
        final List<Integer> changed = new ArrayList<>();

        Notified(RecyclerView rows) {
            // Only notifications after construction are recorded, and the observer is never
            // unregistered; the list must already have an adapter.
            rows.getAdapter().registerAdapterDataObserver(this);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            removed += count;
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            // A change of count 0 adds nothing, and a position changed twice appears twice.
            for (int i = start; i < start + count; i++) {
                changed.add(i);
            }
        }
    }
}
