/*
 * Shows a preview of the photos or video passed in by the launching intent, lets the user choose
 * an album and a place, and returns those choices to the caller as a result intent. onCreate binds
 * the views, prepares the Places SDK and picks photo mode (the "photoList" extra) or video mode
 * (the "video" extra), which sets isVideo. The album comes back from PhotoSetActivity through
 * onActivityResult. The place comes either from the city autocomplete screen or from the
 * current-location path: findCurrentPlace, then reverse geocoding on a worker thread, then a city
 * autocomplete lookup back on the UI thread. selectedAlbum and destination are shared by these
 * paths and are read by postPhoto or postVideo when Post is tapped.
 */
package es.solnobex.chatripp.ui.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.LocalFile;
import es.solnobex.chatripp.utils.RequestCodes;
import es.solnobex.chatripp.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PostActivity extends AppCompatActivity {

    @BindView(R.id.image_photo) ImageView imagePhoto;
    @BindView(R.id.button_photo_set) RelativeLayout buttonPhotoSet;
    @BindView(R.id.button_post) Button buttonPost;
    @BindView(R.id.button_back) ImageView buttonBack;
    @BindView(R.id.text_title) TextView textTitle;
    @BindView(R.id.relative_topbar) RelativeLayout relativeTopbar;
    @BindView(R.id.image_albums) ImageView imageAlbums;
    @BindView(R.id.text_album) TextView textAlbum;
    @BindView(R.id.player) PlayerView player;
    @BindView(R.id.relative_post_preview) RelativeLayout relativePostPreview;
    @BindView(R.id.text_date) TextView textDate;
    @BindView(R.id.linear_dates) LinearLayout linearDates;
    @BindView(R.id.image_video) ImageView imageVideo;
    @BindView(R.id.image_more_options) ImageView imageMoreOptions;
    @BindView(R.id.text_place) TextView textPlace;
    @BindView(R.id.layout_place) LinearLayout layoutPlace;

    /**
     * Points at this activity; set in onCreate before initPlaces, which passes it to
     * Places.initialize.
     */
    Context context;
    /**
     * Stays empty until PhotoSetActivity returns RESULT_OK, and is put into the result intent as
     * it stands.
     */
    String selectedAlbum = "";
    boolean isVideo = false;
    /**
     * Shared by the photo-set and post buttons, so a tap on either within one second of a tap on
     * the other is ignored too.
     */
    private long mLastClickTime = 0;
    /**
     * Replaced by the "photoList" extra in photo mode; in video mode it stays the empty list
     * created here.
     */
    List<LocalFile> photoList = new ArrayList<>();
    /**
     * Places place ID sent back as "destination"; the autocomplete result, findCurrentLocation and
     * getCurrentCity each overwrite it, so the last one to finish wins.
     */
    String destination = "";

    /**
     * Null until playVideo creates it, which is why every lifecycle callback checks it first.
     */
    SimpleExoPlayer exoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        ButterKnife.bind(this);

        context = this;

        initPlaces();

        Date currentDate = Calendar.getInstance().getTime();
        // The date row shows today as the day, the abbreviated month name and the four-digit year.
        textDate.setText(Utils.getStringFromDate("dd MMM yyyy", currentDate));

        if(getIntent()!=null){
            // "photoList" is checked first, so an intent carrying both extras is treated as
            // photos.
            if(getIntent().getSerializableExtra("photoList")!=null){
                isVideo = false;
                photoList = (List<LocalFile>) getIntent().getSerializableExtra("photoList");
                // Only the first entry is previewed; get(0) throws if the list is empty.
                Glide.with(context).load(photoList.get(0).getFile()).into(imagePhoto);
            }
            else if(getIntent().getStringExtra("video")!=null){
                imageVideo.setVisibility(View.VISIBLE);
                textTitle.setText(R.string.PostMedia_Title);
                // The "video" extra is used here as a file path for the thumbnail, while playVideo
                // and the preview tap parse the same string as a Uri.
                Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(getIntent().getStringExtra("video"),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                Glide.with(context).load(videoThumbnail).into(imagePhoto);
                // isVideo later decides which result postVideo or postPhoto builds and whether
                // tapping the preview opens a player.
                isVideo = true;
            }
        }

        initListeners();

    }

    private void initPlaces(){
        // Initialize the SDK
        if (!Places.isInitialized()) {
            // Guarded so that a second launch of this activity in the same process does not
            // initialize the SDK again.
            Places.initialize(context, getString(R.string.maps_apikey));
        }
    }

    /**
     * Opens the full-screen Places autocomplete limited to cities; the chosen place arrives in
     * onActivityResult under FIND_CITY_REQUEST_CODE, and its ID and address are read there from
     * the fields listed below.
     */
    private void findCities(){
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS, Place.Field.PHOTO_METADATAS);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .setTypeFilter(TypeFilter.CITIES)
                .build(context);
        startActivityForResult(intent, RequestCodes.FIND_CITY_REQUEST_CODE);
    }

    private void findCurrentLocation(){
        // Without fine location permission no lookup is made; the permission is requested instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Use fields to define the data types to return.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

            // Use the builder to create a FindCurrentPlaceRequest.
            FindCurrentPlaceRequest request =
                    FindCurrentPlaceRequest.builder(placeFields).build();

            // Call findCurrentPlace and handle the response.
            PlacesClient placesClient = Places.createClient(context);
            placesClient.findCurrentPlace(request).addOnCompleteListener(task -> {
                // A failed task, or a response with no likelihoods, leaves destination and the
                // place row as they were.
                if (!task.isSuccessful()) {
                    return;
                }
                FindCurrentPlaceResponse response = task.getResult();
                if (response == null || response.getPlaceLikelihoods().isEmpty()) {
                    return;
                }
                // Takes the first likelihood entry as the current place.
                Place place = response.getPlaceLikelihoods().get(0).getPlace();
                // Set at once to this place's ID; getCurrentCity may replace it later with a city
                // ID.
                destination = place.getId();
                LatLng placeLatLang = place.getLatLng();
                // Throws NullPointerException inside the listener if the place carries no
                // coordinates.
                Objects.requireNonNull(placeLatLang);
                // Geocoding blocks, so it runs on a new thread rather than in this listener on the
                // UI thread.
                new Thread(() -> setCityFromLatLang(placeLatLang.latitude, placeLatLang.longitude)).start();
            });
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                    , RequestCodes.PERMISSION_LOCATION);
        }
    }

    /**
     * Geocoder.getFromLocation blocks on a network call, so this runs on its own thread and hands
     * the place row back to the UI thread. An IOException leaves the place row unchanged.
     */
    private void setCityFromLatLang(double latitude, double longitude){
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one address.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList == null || addressList.isEmpty()) {
                return;
            }
            Address address = addressList.get(0);
            if(address!=null){
                // Views may only be touched on the UI thread, so the row update is posted back to
                // it.
                runOnUiThread(() -> {
                    layoutPlace.setVisibility(View.VISIBLE);
                    String city = address.getLocality();
                    String country = address.getCountryName();
                    // For locality "Valencia" and country "Spain" the row reads "Valencia ,
                    // Spain".
                    textPlace.setText(city+" , "+country);
                    // The same text becomes the query for the city lookup.
                    getCurrentCity(city+" , "+country);
                });
            }
        }
        catch(IOException ignored){

        }
    }

    /**
     * Turns a "city , country" text into a city place ID by taking the first city prediction for
     * it; with no predictions destination keeps the value set in findCurrentLocation, and a
     * failure is only logged.
     */
    private void getCurrentCity(String address){
        // Create a new PlacesClient instance
        PlacesClient placesClient = Places.createClient(context);

        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(TypeFilter.CITIES)
                .setSessionToken(token)
                .setQuery(address)
                .build();

        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            if(response.getAutocompletePredictions().size()!=0) {
                AutocompletePrediction prediction = response.getAutocompletePredictions().get(0);
                String placeId = prediction.getPlaceId();
                destination = placeId;
                // Rewrites the row with the same text the query used.
                textPlace.setText(address);
            }
        }).addOnFailureListener((exception) ->
                Log.e("Places error", Objects.requireNonNull(exception.getLocalizedMessage())));
    }

    /**
     * Plays the "video" extra in the bound PlayerView, starting as soon as it is ready and
     * looping, and hides the still preview so the player shows instead.
     */
    private void playVideo(){

        exoPlayer = ExoPlayerFactory.newSimpleInstance(context);
        player.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(true);
        // REPEAT_MODE_ALL restarts the single source when it ends.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "es.solnobex.chatrip"));

        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(getIntent().getStringExtra("video")));

        // Prepare the player with the source.
        exoPlayer.prepare(videoSource);

        // The thumbnail sits over the player, so it must be hidden for the video to be seen.
        imagePhoto.setVisibility(View.GONE);
    }

    private void initListeners(){
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buttonPhotoSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The chosen album comes back in onActivityResult under PHOTOSET_REQUEST_CODE.
                Intent i = new Intent (context, PhotoSetActivity.class);
                startActivityForResult(i, RequestCodes.PHOTOSET_REQUEST_CODE);

            }
        });
        buttonPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-second guard as the photo-set button, using the shared mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(isVideo){
                    postVideo();
                }
                else {
                    postPhoto();
                }

            }
        });

        imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo mode ignores taps; video mode hands the path to any external app that can
                // view video/mp4.
                if(isVideo){
                    Uri intentUri = Uri.parse(getIntent().getStringExtra("video"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                    intent.setDataAndType(intentUri, "video/mp4");
                    startActivity(intent);
                }
            }
        });

        imageMoreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog();
            }
        });

        layoutPlace.setOnClickListener((view) -> {
            showAddLocationDialog();
        });
    }

    /**
     * Returns the whole photo list with mediaType ".jpg"; the Serializable cast holds because the
     * list is either the ArrayList created above or the object read back with
     * getSerializableExtra.
     */
    private void postPhoto(){
        Intent i = new Intent();
        i.putExtra("mediaType",".jpg");
        i.putExtra("mediaPath", (Serializable) photoList);
        i.putExtra("selectedAlbum", selectedAlbum);
        i.putExtra("destination", destination);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Returns the video path string unchanged with mediaType ".mp4", plus the same album and
     * destination as postPhoto.
     */
    private void postVideo(){
        Intent i = new Intent();
        i.putExtra("mediaType",".mp4");
        i.putExtra("mediaPath", getIntent().getStringExtra("video"));
        i.putExtra("selectedAlbum", selectedAlbum);
        i.putExtra("destination", destination);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Shows a cancellable bottom dialog spanning the screen width; only the add-location choice
     * leads anywhere else, to showAddLocationDialog.
     */
    private void showOptionsDialog(){
        Dialog options = new Dialog(context);
        options.setContentView(R.layout.dialog_photo_options);
        // getWindow can return null, hence the check; the transparent background lets the dialog
        // layout's own shape show.
        Objects.requireNonNull(options.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        options.getWindow().setGravity(Gravity.BOTTOM);
        options.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        options.setCancelable(true);

        LinearLayout buttonAddLocation = options.findViewById(R.id.button_add_location);
        LinearLayout buttonMakeProfile = options.findViewById(R.id.button_make_profile);
        LinearLayout buttonMakeCover = options.findViewById(R.id.button_make_cover);

        buttonAddLocation.setOnClickListener(view -> {
            options.dismiss();
            showAddLocationDialog();
        });

        buttonMakeProfile.setOnClickListener(view -> {
            options.dismiss();
        });

        buttonMakeCover.setOnClickListener(view -> {
            options.dismiss();
        });

        options.show();
    }

    /**
     * Offers the two ways to set a place, findCurrentLocation or findCities, and closes itself
     * after either is tapped.
     */
    private void showAddLocationDialog(){
        Dialog options = new Dialog(context);
        options.setContentView(R.layout.dialog_add_location);
        Objects.requireNonNull(options.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        options.getWindow().setGravity(Gravity.BOTTOM);
        options.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        options.setCancelable(true);

        LinearLayout buttonCurrentLocation = options.findViewById(R.id.button_current_location);
        LinearLayout buttonSearchLocation = options.findViewById(R.id.button_search_location);

        buttonCurrentLocation.setOnClickListener(view -> {
            findCurrentLocation();
            options.dismiss();
        });

        buttonSearchLocation.setOnClickListener(view -> {
            findCities();
            options.dismiss();
        });

        options.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, so album and destination keep their earlier values.
        if(resultCode == RESULT_OK){
            if(requestCode == RequestCodes.PHOTOSET_REQUEST_CODE){
                // A RESULT_OK from PhotoSetActivity must carry data, else this throws; albumId and
                // albumName are read without checks.
                selectedAlbum = Objects.requireNonNull(data).getStringExtra("albumId");
                textAlbum.setText(data.getStringExtra("albumName"));
            }
            if (requestCode == RequestCodes.FIND_CITY_REQUEST_CODE){
                layoutPlace.setVisibility(View.VISIBLE);
                // The place holds the fields requested in findCities, so both getId and getAddress
                // are available here.
                Place place = Autocomplete.getPlaceFromIntent(data);
                destination = place.getId();
                textPlace.setText(place.getAddress());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback paused in onPause.
        if(exoPlayer!=null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(exoPlayer!=null) {
            // Pauses without releasing, so onResume can continue from the same position.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(exoPlayer!=null) {
            // Frees the player's codecs and resources once the activity is no longer visible.
            exoPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(exoPlayer!=null) {
            exoPlayer.release();
        }
    }
}
