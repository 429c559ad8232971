package es.solnobex.chatripp;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import backend.Backend;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Token;
import es.solnobex.chatripp.entitites.Login;
import es.solnobex.chatripp.entitites.Profile;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the app's replies arrive on OkHttp's threads and are posted to the main looper. */
public final class TestSupport {

    public static final String PASSWORD = "password1";

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in with empty state. Replies to an earlier test's requests are
     * awaited and run before this test begins, so that they don't reach its screens.
     */
    public static void freshBackend() {
        Backend.start();
        awaitReplies();
        // Up to 100 passes. A stale reply that throws stops one pass, and the next pass runs what
        // is still queued. The loop ends at the first pass that runs cleanly, and it goes on to
        // the reset even if all 100 passes throw.
        for (int i = 0; i < 100; i++) {
            try {
                idle();
                break;
            } catch (RuntimeException stale) {
                // A reply that reached an earlier test's screen, which is gone.
            }
        }
        // The reset comes after the drain, so whatever the earlier test's late replies wrote is
        // cleared before this test starts.
        Backend.reset();
    }

    /**
     * Awaits the replies to the test's own requests and runs them, and what they ask for in turn,
     * while its screens are still there. Each test class calls it in @After, so that no reply
     * reaches the next test's set-up, which runs before freshBackend.
     */
    public static void settle() {
        // Running a reply can start further calls, so await and idle are repeated. The loop stops
        // once nothing is running or queued, and after 10 rounds it gives up without failing.
        for (int i = 0; i < 10; i++) {
            awaitReplies();
            idle();
            if (calls() == 0) {
                return;
            }
        }
    }

    /** Waits up to ten seconds for the app's HTTP calls to end. */
    private static void awaitReplies() {
        // On timeout this returns without failing, and the caller carries on with calls still
        // pending.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (calls() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's HTTP calls that are running or queued. */
    private static int calls() {
        try {
            // The static field is read by name, so renaming it makes every caller throw
            // IllegalStateException. A null client means no call was made yet, which counts as 0.
            Field field = DataWebService.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records the rows that the list's adapter announces as inserted, each as "start+count". */
    public static List<String> insertions(RecyclerView list) {
        // The observer is never removed and only sees insertions made after this call. For
        // example, 20 rows added at the top are recorded as "0+20".
        List<String> ranges = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // This runs only tasks due now. Delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked once more after the deadline passes before failing. The
            // sleep lets OkHttp's threads post their replies.
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Runs an API call and returns its body once it has answered with a 2xx code. */
    public static Object done(Consumer<BiConsumer<Integer, Object>> request) throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        // Code and body are stored together so they are read as one pair. Any code ends the wait,
        // and a code from 200 to 299 passes: 201 / 100 == 2, while 404 fails with "HTTP 404".
        request.accept((code, value) -> result.set(new Object[]{code, value}));
        waitUntil(() -> result.get() != null);
        assertTrue("HTTP " + result.get()[0], (int) result.get()[0] / 100 == 2);
        return result.get()[1];
    }

    /**
     * Registers an account with the backend and signs it in as LoginActivity does (tokens, Firebase
     * custom token, profile in the preferences). A non-null country completes the profile.
     */
    public static Profile signUp(String firstName, String email, String country) throws Exception {
        Profile register = new Profile();
        register.setEmail(email);
        // The username is the email, so signIn needs only the email and PASSWORD.
        register.setUsername(email);
        register.setFirst_name(firstName);
        register.setLast_name("Tester");
        register.setPassword(PASSWORD);
        register.setPassword_confirm(PASSWORD);
        AtomicReference<Integer> registered = new AtomicReference<>();
        new DataWebService().postRegister(register, (code, response) -> registered.set(code));
        waitUntil(() -> registered.get() != null);
        // Registration must answer exactly 201, not just any 2xx.
        assertEquals(201, (int) registered.get());
        Profile profile = signIn(email);
        if (country != null) {
            Profile patch = new Profile();
            patch.setCountry(country);
            patch.setGender("F");
            patch.setBirth_date("1990-1-1");
            AtomicReference<Integer> patched = new AtomicReference<>();
            // The patch's code isn't checked. Signing in again refreshes the returned Profile and
            // the preferences with the new country.
            new DataWebService().patchProfile(patch, profile.getId(), (code, response) -> patched.set(code));
            waitUntil(() -> patched.get() != null);
            App.preferences.setUserCountry(country);
            profile = signIn(email);
        }
        return profile;
    }

    /** Signs in an existing account: tokens, Firebase user and profile in the preferences. */
    public static Profile signIn(String email) throws Exception {
        Login login = new Login();
        login.setUsername(email);
        login.setPassword(PASSWORD);
        login.setGrant_type("password");
        AtomicReference<Token> token = new AtomicReference<>();
        // The wait ends only on a non-null Token, so a failed login times out here.
        new DataWebService().postLogin(login, (code, response) -> token.set((Token) response));
        waitUntil(() -> token.get() != null);
        App.preferences.setAccessToken(token.get().getAccess_token());
        App.preferences.setRefreshToken(token.get().getRefresh_token());
        AtomicReference<String> custom = new AtomicReference<>();
        // The custom token comes back wrapped in quotes, which Firebase would reject as part of
        // the token.
        new DataWebService().getFirebaseToken((code, response) -> custom.set(response.replace("\"", "")));
        waitUntil(() -> custom.get() != null);
        AtomicReference<Boolean> signedIn = new AtomicReference<>();
        FirebaseAuth.getInstance().signInWithCustomToken(custom.get())
                .addOnCompleteListener(task -> signedIn.set(task.isSuccessful()));
        // A failed sign-in isn't asserted here, but it leaves getCurrentUser null at the uid
        // below.
        waitUntil(() -> signedIn.get() != null);
        AtomicReference<Profile> me = new AtomicReference<>();
        new DataWebService().getMe((code, response) -> me.set((Profile) response));
        waitUntil(() -> me.get() != null);
        App.preferences.setFirebaseId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        App.preferences.setUserId(me.get().getId());
        App.preferences.setUserFirstName(me.get().getFirst_name());
        App.preferences.setUserCountry(me.get().getCountry());
        App.preferences.setFirstOpen(false);
        return me.get();
    }
}
