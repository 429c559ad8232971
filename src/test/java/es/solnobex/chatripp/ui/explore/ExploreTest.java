/*
 * Robolectric tests that drive the explore feeds, album detail, full-screen viewer, comments and
 * notifications screens against a backend that TestSupport.freshBackend resets before each test.
 * Each test first seeds users, albums and media through DataWebService calls, which sync turns
 * into blocking calls. It then builds MainActivity, finds fragments by walking the fragment
 * managers, lays out their lists at a fixed 1080x1920 size and clicks rows. Activities requested
 * for a result are built by open, which records their launch intent so that deliver can later
 * return their result to the starter. Checks read both on-screen text and the stored server state.
 */
package es.solnobex.chatripp.ui.explore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.PhotoSet;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.ui.media.FullScreenActivity;
import es.solnobex.chatripp.ui.notifications.NotificationsFragment;
import es.solnobex.chatripp.ui.profile.DetailAlbumActivity;
import es.solnobex.chatripp.ui.profile.ProfilePhotosFragment;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /**
     * Bytes decoded once from the Base64 literal; post sends these same bytes as the file part of
     * every upload, whether it is posted as an image or as a video.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Keyed by the activity instance that open built, holding the intent that launched it, because
     * receiveResult in deliver needs the exact request intent, not the finished activity.
     */
    private static final Map<Activity, Intent> STARTED = new HashMap<>();

    /**
     * One asynchronous request: run starts it, and the request's listener stores the result in
     * out; sync then waits on out.
     */
    private interface Call<T> {
        void run(AtomicReference<T> out);
    }

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    /**
     * Starts the request and then polls until out holds a non-null value, so a listener that
     * stores null is never taken as done; every caller stores a response, a response code or an
     * id.
     */
    private static <T> T sync(Call<T> call) throws Exception {
        AtomicReference<T> out = new AtomicReference<>();
        call.run(out);
        TestSupport.waitUntil(() -> out.get() != null);
        return out.get();
    }

    /** Posts a photo (or a video) as the signed-in user and returns its id. */
    private static String post(String albumId, String city, boolean video) throws Exception {
        // The same word serves as the multipart field name and as the prefix of the type part,
        // giving "video" with "video-type" or "image" with "image-type".
        String name = video ? "video" : "image";
        MultipartBody.Part file = MultipartBody.Part.createFormData(name, "f", RequestBody.create(MediaType.parse("*/*"), PNG));
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), name + "-type");
        String body = sync(out -> {
            if (video) {
                new DataWebService().postVideo(file, type, albumId, city, (code, response) -> out.set(response));
            } else {
                new DataWebService().postPhoto(file, type, albumId, city, (code, response) -> out.set(response));
            }
        });
        // Takes the first "id" field whose value is a quoted run of digits: a body containing
        // "id":"42" yields 42, and the test fails if the body holds no such field.
        Matcher id = Pattern.compile("\"id\":\"(\\d+)\"").matcher(body);
        assertTrue(id.find());
        return id.group(1);
    }

    private static Album media(String id) throws Exception {
        // The media detail response arrives untyped and is cast to Album, whose like flag and
        // counts the tests read.
        return sync(out -> new DataWebService().getMediaDetail(id, (code, response) -> out.set((Album) response)));
    }

    /** The signed-in user's profile image on the server. */
    private static String profileImage() throws Exception {
        // The explicit <Profile> witness fixes T, because the chained getImage_medias call leaves
        // nothing to infer T from; the midsize value can be null, and callers wait until it is
        // not.
        return ExploreTest.<Profile>sync(out -> new DataWebService().getMe((c, r) -> out.set((Profile) r)))
                .getImage_medias().getMidsize();
    }

    /** Signed-in Ana asks a user to be her friend, who accepts; Ana is signed in again. */
    private static void befriend(String ana, String friend, String friendsEmail) throws Exception {
        // The request goes out as whoever is signed in, so the caller must be signed in as the
        // user whose id is in ana; the accepting user then signs in and accepts, and the fixed
        // account is signed in again afterwards, whatever ana holds.
        sync(out -> new DataWebService().postFriendRequest(friend, (code, r) -> out.set(code)));
        TestSupport.signIn(friendsEmail);
        sync(out -> new DataWebService().acceptFriend(ana, null, (code, r) -> out.set(code)));
        TestSupport.signIn("ana@example.com");
    }

    /**
     * Depth-first search in manager order, checking each fragment before its children and
     * returning the first instance of type; null when none is attached yet, which the tests poll
     * on after switching screens.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The i-th row of a fragment's list once it has loaded. */
    private static View row(Fragment fragment, int listId, int i) throws Exception {
        // A list counts as loaded once its fragment has a view and the list has an adapter;
        // without the forced measure and layout that follow, the RecyclerView creates no child
        // views under Robolectric.
        TestSupport.waitUntil(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(listId)).getAdapter() != null);
        RecyclerView list = fragment.getView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The adapters ignore a tap within a second of the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // getChildAt counts attached child views, not adapter positions, so after a scroll index 0
        // is the first visible row; it is null when fewer than i+1 rows are laid out.
        return list.getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Looks only in the most recently shown dialog, so after a click that opens a new dialog,
     * lookups go to that one; null when the id is not in it.
     */
    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Video players alive in this process, each with its playback thread. */
    private static long playbackThreads() {
        // A count is used rather than a yes/no check so that the video test can compare against
        // the number running before it opened its player.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("ExoPlayer:Playback") && thread.isAlive()).count();
    }

    /** Opens the first album of a photos tab and lays out its media list. */
    private static DetailAlbumActivity openFirstAlbum(MainActivity main, ProfilePhotosFragment photos) throws Exception {
        // The clock advance inside row lets this first tap through; the album screen must be the
        // next activity requested for a result from main, and its list is laid out the same way
        // row does it.
        row(photos, R.id.recycler_photos, 0).findViewById(R.id.button_item).performClick();
        DetailAlbumActivity detail = open(main, DetailAlbumActivity.class);
        TestSupport.waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.recycler_photos)).getAdapter() != null);
        RecyclerView medias = detail.findViewById(R.id.recycler_photos);
        medias.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        medias.layout(0, 0, 1080, 1920);
        return detail;
    }

    /**
     * Opens the options of an item, picks a reason in the report dialog (none: 0, the one checked
     * at start) and sends it.
     */
    private static void report(View options, int reasonId) {
        // Moves the clock past the adapters' one-second tap guard before the options tap. The
        // first button_report click is made in the options dialog and is expected to open a report
        // dialog that has its own button_report, which the second click uses to send; a reason
        // radio is tapped between the two only when reasonId is not 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        options.performClick();
        dialogView(R.id.button_report).performClick();
        if (reasonId != 0) {
            dialogView(reasonId).performClick();
        }
        dialogView(R.id.button_report).performClick();
    }

    /** Starts the activity that the host asked for a result, as the system would. */
    private static <T extends Activity> T open(Activity host, Class<T> type) {
        // Pops the next for-result request from the host and fails unless it targets type; the
        // activity is then built with that same intent and taken through setup.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next.intent).setup().get();
        STARTED.put(activity, next.intent);
        return activity;
    }

    /** Hands a finished activity's result back to the activity that started it. */
    private static void deliver(Activity host, Activity done) {
        // The host gets the request intent stored by open with the done activity's result code and
        // data, so the done activity must have been built by open; TestSupport.idle then runs
        // before the caller's checks.
        shadowOf(host).receiveResult(STARTED.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        TestSupport.idle();
    }

    /** Adds a comment in the comments screen the host opened, and closes it. */
    private static void comment(Activity host, String text) throws Exception {
        // The send button enables only after text is present, so the test waits for it; the field
        // clearing after the click is taken as the sign that the comment was sent.
        CommentsActivity comments = open(host, CommentsActivity.class);
        ((EditText) comments.findViewById(R.id.edit_comment)).setText(text);
        TestSupport.waitUntil(() -> comments.findViewById(R.id.button_send).isEnabled());
        comments.findViewById(R.id.button_send).performClick();
        RecyclerView list = comments.findViewById(R.id.recycler_comments);
        TestSupport.waitUntil(() -> text(comments, R.id.edit_comment).isEmpty());
        // Going back must end with RESULT_OK, which the host needs in order to pick up the new
        // comment count.
        comments.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        deliver(host, comments);
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void feedsShowTheCityAndFriendsMediaPagedWithoutAds() throws Exception {
        // The seed data: one poster puts 12 media in city "2"; a second puts one loose media and a
        // two-media album in city "1"; the last user signs up and befriends both, so every post
        // shows in both feeds. That makes 14 rows: 12, plus the loose media, plus one row for the
        // album.
        String bob = TestSupport.signUp("Bob", "bob@example.com", "ES").getId();
        for (int i = 0; i < 12; i++) {
            post(null, "2", false);
        }
        String carl = TestSupport.signUp("Carl", "carl@example.com", "ES").getId();
        String carlsMedia = post(null, "1", false);
        String carlsAlbum = sync(out -> new DataWebService().createAlbum("Madrid", (c, r) -> out.set(((PhotoSet) r).getId())));
        post(carlsAlbum, "1", false);
        post(carlsAlbum, "1", false);
        String ana = TestSupport.signUp("Ana", "ana@example.com", "ES").getId();
        befriend(ana, carl, "carl@example.com");
        befriend(ana, bob, "bob@example.com");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalExploreFragment local = find(main.getSupportFragmentManager(), LocalExploreFragment.class);
        FriendsExploreFragment friends = find(main.getSupportFragmentManager(), FriendsExploreFragment.class);
        // The album row shows its date as the photo row below it does.
        String date = text(row(local, R.id.recycler_photos, 1), R.id.text_date);
        assertFalse(date.isEmpty());
        assertEquals(date, text(row(local, R.id.recycler_photos, 0), R.id.text_date));
        // The first page of ten, with no ad row: the ads service can't be reached here.
        assertEquals(10, local.albumList.size());
        // Flung straight to the last row, past the fifth from the end, the feed loads its next page.
        RecyclerView list = local.getView().findViewById(R.id.recycler_photos);
        // The scroll is applied on the next layout, which the row call below forces; the feed then
        // grows from 10 to 14 rows, 10 plus the remaining 4.
        list.scrollToPosition(9);
        row(local, R.id.recycler_photos, 0);
        TestSupport.waitUntil(() -> local.albumList.size() == 14);
        // Each row's class is checked exactly, so an ad item or any subclass in the list fails the
        // test.
        for (Object item : local.albumList) {
            assertEquals(Album.class, item.getClass());
        }
        // Carl's two photos in one album are one album row, which opens the album.
        row(friends, R.id.recycler_photos, 0).findViewById(R.id.image_background).performClick();
        // Newest first: the album row at 0 holds media posted after the loose media, which is why
        // the loose media sits at index 1.
        assertEquals(10, friends.albumList.size());
        assertEquals(carlsMedia, ((Album) friends.albumList.get(1)).getId());
        // The request is popped here without building the album screen; only its target and
        // albumId extra are checked.
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DetailAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(carlsAlbum, album.getStringExtra("albumId"));
        // The friends feed pages alike, and tells its list of every row of the new page.
        RecyclerView friendsList = friends.getView().findViewById(R.id.recycler_photos);
        // TestSupport.insertions records the list's insertion notices; the expected "[10+4]" is
        // one notice, read as four rows inserted from position 10, rather than a notice per row.
        List<String> inserted = TestSupport.insertions(friendsList);
        friendsList.scrollToPosition(9);
        row(friends, R.id.recycler_photos, 0);
        TestSupport.waitUntil(() -> friends.albumList.size() == 14);
        assertEquals("[10+4]", inserted.toString());

        // A city from the picker filters the feed by its id: Madrid holds Carl's photo only.
        local.getView().findViewById(R.id.search_location).performClick();
        // The place picker is built with its query extra set to "Madrid", and its result goes
        // straight to main; the local feed then drops to the album row plus the loose media, the
        // only posts in city "1".
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        Activity places = Robolectric.buildActivity(AutocompleteActivity.class,
                new Intent(picker.intent).putExtra(AutocompleteActivity.EXTRA_QUERY, "Madrid")).setup().get();
        shadowOf(main).receiveResult(picker.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TestSupport.waitUntil(() -> local.albumList.size() == 2);
        assertEquals(carlsMedia, ((Album) local.albumList.get(1)).getId());
        assertEquals("Madrid, Spain", ((TextView) local.getView().findViewById(R.id.search_location)).getHint().toString());
    }

    @Test
    public void likesAndCommentsKeepTheirCountsInFeedAndViewer() throws Exception {
        // The media's owner posts it, and the test then signs up the viewing user, so the feed row
        // shown belongs to someone else.
        TestSupport.signUp("Bob", "bob@example.com", "ES");
        String id = post(null, "1", false);
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalExploreFragment local = find(main.getSupportFragmentManager(), LocalExploreFragment.class);

        row(local, R.id.recycler_photos, 0).findViewById(R.id.button_likes).performClick();
        // The count on screen is read straight after the tap, so the server's like flag is waited
        // on separately just below.
        assertEquals("1", text(row(local, R.id.recycler_photos, 0), R.id.text_likes));
        TestSupport.waitUntil(() -> media(id).isLike());
        row(local, R.id.recycler_photos, 0).findViewById(R.id.button_comments).performClick();
        comment(main, "Nice");
        assertEquals("1", text(row(local, R.id.recycler_photos, 0), R.id.text_comments));

        // The viewer opened from the feed: unlike, one more comment, both back in the feed.
        row(local, R.id.recycler_photos, 0).findViewById(R.id.image_background).performClick();
        // The viewer is opened for a result from main, so its later result can carry the changed
        // counts back to the feed.
        FullScreenActivity viewer = open(main, FullScreenActivity.class);
        assertEquals("1", text(viewer, R.id.text_likes));
        viewer.findViewById(R.id.button_likes).performClick();
        assertEquals("0", text(viewer, R.id.text_likes));
        viewer.findViewById(R.id.button_comments).performClick();
        // comment is passed the viewer as host, so the new count is returned to the viewer rather
        // than to main.
        comment(viewer, "Again");
        assertEquals("2", text(viewer, R.id.text_comments));
        viewer.findViewById(R.id.button_close).performClick();
        // Only after the viewer's result is delivered does the feed row show the unlike and the
        // second comment; the server counts are checked too.
        deliver(main, viewer);
        View row = row(local, R.id.recycler_photos, 0);
        assertEquals("0", text(row, R.id.text_likes));
        assertEquals("2", text(row, R.id.text_comments));
        Album stored = media(id);
        assertEquals(0, stored.getCount_likes());
        assertEquals(2, stored.getCount_comments());
    }

    @Test
    public void reportsNameTheOwnerWithTheChosenReason() throws Exception {
        // Only the album owner posts, so every report made below must name that user, whichever
        // screen the report comes from.
        String bob = TestSupport.signUp("Bob", "bob@example.com", "ES").getId();
        String album = sync(out -> new DataWebService().createAlbum("Lisbon", (c, r) -> out.set(((PhotoSet) r).getId())));
        post(album, "5", false);
        String ana = TestSupport.signUp("Ana", "ana@example.com", "ES").getId();
        befriend(ana, bob, "bob@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalExploreFragment local = find(main.getSupportFragmentManager(), LocalExploreFragment.class);

        report(row(local, R.id.recycler_photos, 0).findViewById(R.id.button_options), R.id.radio_bully);
        // Waiting for both the stored report and the confirmation dialog lets the next report
        // start from that dialog.
        TestSupport.waitUntil(() -> Backend.reports().size() == 1 && dialogView(R.id.text_subtitle) != null);
        assertEquals(main.getString(R.string.Popup_ReportSent), ((TextView) dialogView(R.id.text_subtitle)).getText());
        // From the friends feed with no reason tapped: the one checked at start.
        FriendsExploreFragment friends = find(main.getSupportFragmentManager(), FriendsExploreFragment.class);
        // A reason of 0 taps no radio, so what is sent is whichever reason the dialog checks at
        // start.
        report(row(friends, R.id.recycler_photos, 0).findViewById(R.id.button_options), 0);
        TestSupport.waitUntil(() -> Backend.reports().size() == 2 && dialogView(R.id.text_subtitle) != null);

        // From Bob's album, and from the viewer opened in it: the reason tapped, or else the one
        // checked at start, is the one sent.
        main.openOtherProfile(bob);
        TestSupport.waitUntil(() -> find(main.getSupportFragmentManager(), ProfilePhotosFragment.class) != null);
        ProfilePhotosFragment photos = find(main.getSupportFragmentManager(), ProfilePhotosFragment.class);
        DetailAlbumActivity detail = openFirstAlbum(main, photos);
        RecyclerView medias = detail.findViewById(R.id.recycler_photos);
        report(medias.getChildAt(0).findViewById(R.id.button_options), R.id.radio_false);
        TestSupport.waitUntil(() -> Backend.reports().size() == 3 && dialogView(R.id.text_subtitle) != null);
        report(medias.getChildAt(0).findViewById(R.id.button_options), 0);
        TestSupport.waitUntil(() -> Backend.reports().size() == 4 && dialogView(R.id.text_subtitle) != null);
        // Another clock advance, because the last adapter tap was the options tap of the report
        // above and the item tap would otherwise be ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        medias.getChildAt(0).findViewById(R.id.button_item).performClick();
        FullScreenActivity viewer = open(detail, FullScreenActivity.class);
        // In the viewer the options open from image_more_options rather than from a button_options
        // in a row.
        report(viewer.findViewById(R.id.image_more_options), 0);
        TestSupport.waitUntil(() -> Backend.reports().size() == 5 && dialogView(R.id.text_subtitle) != null);
        report(viewer.findViewById(R.id.image_more_options), R.id.radio_bully);
        TestSupport.waitUntil(() -> Backend.reports().size() == 6 && dialogView(R.id.text_subtitle) != null);

        List<Map<String, Object>> reports = Backend.reports();
        // Expected in the order sent: radio_bully gives Report_BullyPhoto, radio_false gives
        // Report_Me, and the three reports with no tap give Report_AbusiveContent, the one checked
        // at start.
        String[] reasons = {main.getString(R.string.Report_BullyPhoto), main.getString(R.string.Report_AbusiveContent),
                main.getString(R.string.Report_Me), main.getString(R.string.Report_AbusiveContent),
                main.getString(R.string.Report_AbusiveContent), main.getString(R.string.Report_BullyPhoto)};
        for (int i = 0; i < 6; i++) {
            assertEquals(bob, reports.get(i).get("user"));
            assertEquals(reasons[i], reports.get(i).get("description"));
        }
    }

    @Test
    public void ownerSetsCoverAndProfilePictureAndTheAvatarOpensTheProfile() throws Exception {
        // The last sign-up leaves the second user signed in, so the album and both posts are that
        // user's own and the owner-only options apply.
        TestSupport.signUp("Bob", "bob@example.com", "ES");
        String ana = TestSupport.signUp("Ana", "ana@example.com", "ES").getId();
        String album = sync(out -> new DataWebService().createAlbum("Rome", (c, r) -> out.set(((PhotoSet) r).getId())));
        String older = post(album, "8", false);
        post(album, "8", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openMyProfile(null);
        TestSupport.waitUntil(() -> find(main.getSupportFragmentManager(), ProfilePhotosFragment.class) != null);
        ProfilePhotosFragment photos = find(main.getSupportFragmentManager(), ProfilePhotosFragment.class);
        DetailAlbumActivity detail = openFirstAlbum(main, photos);
        RecyclerView medias = detail.findViewById(R.id.recycler_photos);

        // The newest is the video: the player shows instead of the image, and goes with the viewer.
        long players = playbackThreads();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        medias.getChildAt(0).findViewById(R.id.button_item).performClick();
        // Built through a controller instead of open so the test can drive pause, stop and destroy
        // itself.
        ActivityController<FullScreenActivity> video = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup();
        assertEquals(View.VISIBLE, video.get().findViewById(R.id.player).getVisibility());
        assertEquals(View.GONE, video.get().findViewById(R.id.fullscreen_image).getVisibility());
        assertEquals(players + 1, playbackThreads());
        video.get().findViewById(R.id.button_close).performClick();
        // The close click alone does not run the activity's teardown under Robolectric, so the
        // lifecycle is driven by hand; the playback thread count must then return to its earlier
        // value.
        video.pause().stop().destroy();
        TestSupport.waitUntil(() -> playbackThreads() == players);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        medias.getChildAt(1).findViewById(R.id.button_item).performClick();
        // Row 1 is the older photo, since the video was posted after it.
        FullScreenActivity photo = open(detail, FullScreenActivity.class);
        assertEquals("Rome,Italy", text(photo, R.id.text_destination));
        photo.findViewById(R.id.image_more_options).performClick();
        dialogView(R.id.button_make_cover).performClick();
        // A RESULT_OK code marks the cover request as done; the stored album's cover is then read
        // back from the server.
        TestSupport.waitUntil(() -> shadowOf(photo).getResultCode() == Activity.RESULT_OK);
        Album stored = sync(out -> new DataWebService().getAlbumFeed(album, (c, r) -> out.set((Album) r)));
        assertEquals(older, stored.getCover().getId());
        photo.findViewById(R.id.image_more_options).performClick();
        dialogView(R.id.button_make_profile).performClick();
        // The profile image starts unset for this user, so it becoming non-null shows the
        // make-profile request was saved.
        TestSupport.waitUntil(() -> profileImage() != null);
        photo.findViewById(R.id.image_profile_pic).performClick();
        assertEquals(ana, shadowOf(photo).getResultIntent().getStringExtra("userId"));

        // The viewer opened from a like notification gets only the media id.
        TestSupport.signIn("bob@example.com");
        sync(out -> new DataWebService().addLike(older, (c, r) -> out.set(c)));
        TestSupport.signIn("ana@example.com");
        main.openNotifications();
        TestSupport.waitUntil(() -> find(main.getSupportFragmentManager(), NotificationsFragment.class) != null);
        NotificationsFragment notifications = find(main.getSupportFragmentManager(), NotificationsFragment.class);
        row(notifications, R.id.recycler_notifications, 0).findViewById(R.id.item_notification).performClick();
        // Unlike the other viewers, this one is started without a result request, so it is read
        // with getNextStartedActivity and built directly.
        Intent toViewer = shadowOf(main).getNextStartedActivity();
        FullScreenActivity fromNotification = Robolectric.buildActivity(FullScreenActivity.class, toViewer).setup().get();
        // With only the media id passed, the like count fills in after the viewer loads the media,
        // so the test waits for "1".
        TestSupport.waitUntil(() -> text(fromNotification, R.id.text_likes).equals("1"));
        String before = profileImage();
        fromNotification.findViewById(R.id.image_more_options).performClick();
        dialogView(R.id.button_make_profile).performClick();
        // The profile image was already set earlier, so this time the test waits for the stored
        // value to differ from the one read before the tap.
        TestSupport.waitUntil(() -> !before.equals(profileImage()));
        fromNotification.findViewById(R.id.image_profile_pic).performClick();
        assertEquals(ana, shadowOf(fromNotification).getResultIntent().getStringExtra("userId"));
    }
}
