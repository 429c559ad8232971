/*
 * Drives the camera, crop, post and upload screens under Robolectric against Backend, one flow per
 * test. Each test starts from an emptied backend and ends by running the replies to its own
 * requests, signs up through TestSupport where a session is needed, and stands in for the next
 * screen by reading the intent that was started for a result and handing a result back with
 * receiveResult. Images are real JPEG files written under the emulated public storage, so the
 * library grid, the cropper and the uploader can decode them.
 */
package es.solnobex.chatripp.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.mp4compose.composer.Mp4Composer;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.LocalFile;
import es.solnobex.chatripp.entitites.PhotoSet;
import es.solnobex.chatripp.ui.profile.SettingsActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraPostTest {

    /**
     * The order matters: the first test compares this array, element by element, with the
     * permissions CameraActivity requests, and passes it back unchanged in
     * onRequestPermissionsResult.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    @Before
    public void setUp() {
        // Clears the backend only after earlier replies have run, so no reply from a previous test
        // reaches this test's screens.
        TestSupport.freshBackend();
    }

    @After
    public void tearDown() {
        // Runs this test's outstanding replies while its activities still exist, before the next
        // test's set-up.
        TestSupport.settle();
    }

    @Test
    public void cameraFromProfileAsksPermissionsTogglesAndPicksUpToFive() throws Exception {
        // A non-null country completes the profile, so MainActivity opens on its normal screens.
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        MainActivity main = profile();
        main.findViewById(R.id.fab_camera).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The request code the profile's camera button is expected to use.
        assertEquals(103, open.requestCode);
        assertEquals(CameraActivity.class.getName(), open.intent.getComponent().getClassName());

        // Nine files are written in all: six in Pictures, one in a DCIM subfolder, one in a hidden
        // DCIM folder and one text file in Downloads. The grid below expects seven of them, so two
        // are left out of the library.
        for (int i = 0; i < 6; i++) {
            image(Environment.DIRECTORY_PICTURES, "p" + i + ".png", 40, 30);
        }
        image(Environment.DIRECTORY_DCIM, "trip/IMG.JPG", 40, 30);
        image(Environment.DIRECTORY_DCIM, ".thumbnails/t.jpg", 40, 30);
        image(Environment.DIRECTORY_DOWNLOADS, "notes.txt", 4, 3);

        // The host installs no providers of the manifest; Picasso takes its context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class, "es.solnobex.chatripp.com.squareup.picasso");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open.intent).setup().get();
        // The activity asks for every permission in one request, as soon as it is set up.
        assertEquals(Arrays.asList(ALL), Arrays.asList(shadowOf(camera).getLastRequestedPermission().requestedPermissions));
        // Denied, the camera isn't set up, and the record button starts nothing.
        camera.onRequestPermissionsResult(1, ALL, new int[]{-1, -1, -1, -1});
        camera.findViewById(R.id.text_video_mode).performClick();
        camera.findViewById(R.id.button_video).performClick();
        assertEquals("0:00", camera.<TextView>findViewById(R.id.text_video_duration).getText().toString());
        // The grant has to be in the shadow application before the granted callback (zeros,
        // PERMISSION_GRANTED), so the activity's own permission check also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        camera.onRequestPermissionsResult(1, ALL, new int[]{0, 0, 0, 0});
        CameraView view = camera.findViewById(R.id.camera);
        TextView flash = camera.findViewById(R.id.text_flash_mode);
        // One tap moves the flash to On. Two more taps land on Auto, so the cycle has at least
        // three states and Auto comes two steps after On.
        camera.findViewById(R.id.linear_flash).performClick();
        assertEquals(Flash.ON, view.getFlash());
        assertEquals("On", flash.getText().toString());
        camera.findViewById(R.id.linear_flash).performClick();
        camera.findViewById(R.id.linear_flash).performClick();
        assertEquals(Flash.AUTO, view.getFlash());
        assertEquals("Auto", flash.getText().toString());
        // Only a change of facing is checked, not which lens is chosen.
        Facing facing = view.getFacing();
        camera.findViewById(R.id.button_turn_camera).performClick();
        assertTrue(facing != view.getFacing());
        camera.findViewById(R.id.text_video_mode).performClick();
        assertEquals(Mode.VIDEO, view.getMode());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.button_video).getVisibility());
        camera.findViewById(R.id.text_photo_mode).performClick();
        assertEquals(Mode.PICTURE, view.getMode());

        camera.findViewById(R.id.text_library_mode).performClick();
        RecyclerView grid = camera.findViewById(R.id.recycler_library);
        // Lets the library load and the grid lay out before the count is read.
        TestSupport.idle();
        assertEquals(7, grid.getAdapter().getItemCount());
        // Six taps on a library limited to five: the last one must be refused with the
        // max-selection toast.
        for (int i = 0; i < 6; i++) {
            tap(grid, i);
        }
        assertEquals(camera.getString(R.string.Popup_MaxImageSelection), ShadowToast.getTextOfLatestToast());
        // These two taps, on the first cell and then on the seventh, must still leave exactly five
        // files to hand to the crop screen.
        tap(grid, 0);
        tap(grid, 6);
        // Scrolling to the end must not add rows again, so the count stays at seven.
        grid.scrollBy(0, 2000);
        TestSupport.idle();
        assertEquals(7, grid.getAdapter().getItemCount());
        camera.findViewById(R.id.text_done).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        List<LocalFile> chosen = (List<LocalFile>) crop.intent.getSerializableExtra("photoList");
        // The crop screen receives the selection as a serializable list under photoList.
        assertEquals(5, chosen.size());
    }

    @Test
    public void cropSquaresTheShownPhotoAndPassesThePostBack() throws Exception {
        List<LocalFile> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LocalFile photo = new LocalFile();
            // 300 by 200 pictures, so a square crop has sides of 200, the shorter edge.
            photo.setFile(image(Environment.DIRECTORY_PICTURES, "c" + i + ".jpg", 300, 200));
            photos.add(photo);
        }
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra("photoList", (Serializable) photos)).setup().get();
        // Opens the uCrop screen for a result. Its own set-up and result are then passed back, as
        // if the user confirmed without changes.
        crop.findViewById(R.id.button_crop_rotate).performClick();
        ShadowActivity.IntentForResult ucrop = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(69, ucrop.requestCode);
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, ucrop.intent).setup().get();
        shadowOf(crop).receiveResult(ucrop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        crop.findViewById(R.id.button_choose).performClick();
        ShadowActivity.IntentForResult post = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(PostActivity.class.getName(), post.intent.getComponent().getClassName());
        List<LocalFile> sent = (List<LocalFile>) post.intent.getSerializableExtra("photoList");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the bounds are decoded. The shown photo was squared to 200 by 200, while the second
        // photo keeps its file name.
        BitmapFactory.decodeFile(sent.get(0).getFile().getPath(), bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
        assertEquals("c1.jpg", sent.get(1).getFile().getName());

        // The reply PostActivity would give. The crop screen must finish with these extras
        // unchanged.
        Intent posted = new Intent().putExtra("mediaType", ".jpg").putExtra("mediaPath", (Serializable) sent)
                .putExtra("selectedAlbum", "7").putExtra("destination", "pt-lisbon");
        shadowOf(crop).receiveResult(post.intent, Activity.RESULT_OK, posted);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals("pt-lisbon", shadowOf(crop).getResultIntent().getStringExtra("destination"));
        assertEquals(2, ((List<?>) shadowOf(crop).getResultIntent().getSerializableExtra("mediaPath")).size());
    }

    @Test
    @Config(shadows = SettingsActivityTest.CityGeocoder.class)
    public void postChoosesAnAlbumAndAPlaceAndSendsThemBack() throws Exception {
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        LocalFile photo = new LocalFile();
        photo.setFile(image(Environment.DIRECTORY_PICTURES, "a.jpg", 40, 30));
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtra("photoList", new ArrayList<>(Arrays.asList(photo)))).setup().get();
        // Runs the main looper's delayed work for two seconds, so the screen's timed steps are
        // done before the clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        post.findViewById(R.id.button_photo_set).performClick();
        ShadowActivity.IntentForResult sets = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(102, sets.requestCode);
        PhotoSetActivity create = Robolectric.buildActivity(PhotoSetActivity.class, sets.intent).setup().get();
        // A new user has no albums, so the empty state appears once the album list has loaded.
        TestSupport.waitUntil(() -> create.findViewById(R.id.linear_no_photoset).getVisibility() == View.VISIBLE);
        create.findViewById(R.id.button_add).performClick();
        create.<TextView>findViewById(R.id.edit2_photoset_name).setText("Lisbon");
        create.findViewById(R.id.button_create).performClick();
        // Creating the album finishes the screen, and its result carries the new album's id.
        TestSupport.waitUntil(create::isFinishing);
        String albumId = shadowOf(create).getResultIntent().getStringExtra("albumId");

        // A second album screen, built from the same intent, now lists the one album. Tapping it
        // must return the same id, and PostActivity then shows its name.
        PhotoSetActivity list = Robolectric.buildActivity(PhotoSetActivity.class, sets.intent).setup().get();
        RecyclerView albums = list.findViewById(R.id.recycler_photoset);
        TestSupport.waitUntil(() -> albums.getAdapter() != null);
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_album).performClick();
        assertEquals(albumId, shadowOf(list).getResultIntent().getStringExtra("albumId"));
        shadowOf(post).receiveResult(sets.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Lisbon", post.<TextView>findViewById(R.id.text_album).getText().toString());

        // The current place: the geocoder's network lookup runs off the UI thread, which shows its city.
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) post.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.47);
        here.setLongitude(-0.37);
        // The provider has to be enabled and have a last known fix. Otherwise the current-location
        // button has no location to look up.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        post.findViewById(R.id.image_more_options).performClick();
        // Each option opens a new dialog, so every click goes to the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_add_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_current_location).performClick();
        TestSupport.waitUntil(() -> post.<TextView>findViewById(R.id.text_place).getText().toString().equals("Valencia , Spain"));
        // The geocoder shadow records whether it ran on the main thread. The lookup must not run
        // there.
        assertFalse(SettingsActivityTest.CityGeocoder.onMainThread);

        post.findViewById(R.id.image_more_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_add_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_search_location).performClick();
        ShadowActivity.IntentForResult search = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(101, search.requestCode);
        Activity places = Robolectric.buildActivity(AutocompleteActivity.class,
                new Intent(search.intent).putExtra(AutocompleteActivity.EXTRA_QUERY, "Lisb")).setup().get();
        shadowOf(post).receiveResult(search.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Lisbon, Portugal", post.<TextView>findViewById(R.id.text_place).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        post.findViewById(R.id.button_post).performClick();
        // Posting finishes the screen. The destination extra carries the slug of the searched
        // place, not the text that is shown.
        Intent result = shadowOf(post).getResultIntent();
        assertEquals(".jpg", result.getStringExtra("mediaType"));
        assertEquals(albumId, result.getStringExtra("selectedAlbum"));
        assertEquals("pt-lisbon", result.getStringExtra("destination"));
        assertEquals(1, ((List<?>) result.getSerializableExtra("mediaPath")).size());
    }

    @Test
    public void uploadPostsEachPhotoThenReloadsTheProfileAndAFailureShowsInTheBanner() throws Exception {
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        AtomicReference<PhotoSet> album = new AtomicReference<>();
        // Creates the album through the API rather than the screens, so that only the upload path
        // is exercised here.
        new DataWebService().createAlbum("Lisbon", (code, response) -> album.set((PhotoSet) response));
        TestSupport.waitUntil(() -> album.get() != null);
        MainActivity main = profile();
        List<LocalFile> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LocalFile photo = new LocalFile();
            // Large 1600 by 1200 photos, so the upload path must handle images well above screen
            // size.
            photo.setFile(image(Environment.DIRECTORY_PICTURES, "u" + i + ".jpg", 1600, 1200));
            photos.add(photo);
        }
        post(main, new Intent().putExtra("mediaType", ".jpg").putExtra("mediaPath", (Serializable) photos)
                .putExtra("selectedAlbum", album.get().getId()).putExtra("destination", "pt-lisbon"));
        TextView banner = main.findViewById(R.id.text_progress);
        // The banner changes at once when the post result arrives, before any reply.
        assertEquals("Uploading…", banner.getText().toString());
        TestSupport.waitUntil(() -> banner.getText().toString().equals("Uploaded"));
        AtomicReference<Album> feed = new AtomicReference<>();
        new DataWebService().getAlbumFeed(album.get().getId(), (code, response) -> feed.set((Album) response));
        TestSupport.waitUntil(() -> feed.get() != null);
        // Both photos must reach the album, each tagged with the place named by the slug.
        assertEquals(2, feed.get().getMedias().size());
        assertEquals("Lisbon", feed.get().getMedias().get(0).getDestination().getName());
        RecyclerView photosTab = main.getSupportFragmentManager().findFragmentByTag("F_MY_PROFILE").getView()
                .findViewById(R.id.recycler_photos);
        // The profile's photo list is reloaded after the upload and shows one entry for the album.
        TestSupport.waitUntil(() -> photosTab.getAdapter() != null && photosTab.getAdapter().getItemCount() == 1);

        // The same photos sent to an album id that wasn't created, with an empty destination, must
        // end in the banner's error text.
        post(main, new Intent().putExtra("mediaType", ".jpg").putExtra("mediaPath", (Serializable) photos)
                .putExtra("selectedAlbum", "999").putExtra("destination", ""));
        TestSupport.waitUntil(() -> banner.getText().toString().equals("Server error"));
    }

    @Test
    public void videoIsPostedReencodedAndUploadedAndAFailedEncodeShowsInTheBanner() throws Exception {
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        MainActivity main = profile();
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "v.mp4");
        video.getParentFile().mkdirs();
        // An empty file. Its size comes from the metadata shadow, and its video track from the
        // extractor shadow added later.
        new FileOutputStream(video).close();
        // The device's part: the recorded video's size, and below its track, as the host has no decoder.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtra("video", video.getAbsolutePath())).setup().get();
        // Tapping the preview must open a viewer for the file itself, with the MP4 type.
        post.findViewById(R.id.image_photo).performClick();
        Intent view = shadowOf(post).getNextStartedActivity();
        assertEquals("video/mp4", view.getType());
        assertEquals(video.getAbsolutePath(), view.getData().getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        post.findViewById(R.id.button_post).performClick();
        Intent data = shadowOf(post).getResultIntent();
        assertEquals(".mp4", data.getStringExtra("mediaType"));

        TextView banner = main.findViewById(R.id.text_progress);
        // No track has been added yet, so the re-encode fails and the banner shows the error with
        // its icon.
        post(main, data);
        TestSupport.waitUntil(() -> banner.getText().toString().equals("Server error"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_progress_icon).getVisibility());

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        // With a 1920 by 1080 AVC track the encode succeeds. The expected output is 1280 by 720,
        // which keeps the same 16:9 ratio.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, new byte[4096]);
        post(main, data);
        TestSupport.waitUntil(() -> banner.getText().toString().equals("Uploaded"));
        // The landscape video is sized landscape.
        assertEquals("1280x720", Mp4Composer.lastSize());
        AtomicReference<Pager> feed = new AtomicReference<>();
        new DataWebService().getFeed(App.preferences.getUserId(), 1, (code, response) -> feed.set(response));
        TestSupport.waitUntil(() -> feed.get() != null);
        // The feed counts only the one successful upload, not the failed one.
        assertEquals(1, feed.get().getCount());
        assertTrue(((Album) feed.get().getResults().get(0)).getVideo().endsWith(".mp4"));
    }

    private static MainActivity profile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the profile tab and idling attaches the profile fragment, which the upload
        // tests read later.
        main.<BottomNavigationView>findViewById(R.id.nav_view).setSelectedItemId(R.id.navigation_profile);
        TestSupport.idle();
        return main;
    }

    private static void post(MainActivity main, Intent data) {
        // Starts the camera flow for a result, then answers it with the given post data, as the
        // post screens would.
        main.openPhoto();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private static void tap(RecyclerView grid, int position) {
        // Scrolling first and idling lays out the cell, so findViewHolderForAdapterPosition
        // doesn't return null for an off-screen position.
        grid.scrollToPosition(position);
        TestSupport.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_media).performClick();
    }

    static File image(String directory, String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(directory), name);
        file.getParentFile().mkdirs();
        // The data is always written as JPEG, at quality 90, whatever extension the name has. The
        // file's parent folders are created first.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
