/*
 * Shows a paged feed of albums and media for one city, mixes native ads into it, and handles
 * likes, comments, reports and profile taps. onCreateView binds the views and starts getAlbums
 * through checkLocationEnabled. getAlbums fetches page 1, replaces albumList, rebuilds the
 * adapter, and adds a scroll listener that calls updateData to append later pages while refreshing
 * is false and the list is shorter than maxCount. Picking a city on the Places autocomplete screen
 * sets search to the server city id and reloads from getAlbums. Results from other screens come
 * back through onActivityResult or reloadMedia, which patch entries of albumList in place and
 * notify the adapter.
 */
package es.solnobex.chatripp.ui.explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ExploreAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.entitites.Nationality;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.ui.media.FullScreenActivity;
import es.solnobex.chatripp.ui.profile.DetailAlbumActivity;
import es.solnobex.chatripp.utils.LocationHelper;
import es.solnobex.chatripp.utils.RequestCodes;
import es.solnobex.chatripp.utils.Utils;

import im.ene.toro.widget.Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class LocalExploreFragment extends Fragment {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView, which is why several network callbacks check a view for null before touching
     * it.
     */
    @BindView(R.id.recycler_photos)
    Container recyclerPhotos;
    @BindView(R.id.tripBar)
    LottieAnimationView tripBar;
    @BindView(R.id.linear_no_photos)
    LinearLayout linearNoPhotos;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.image_nocontent)
    ImageView imageNocontent;
    @BindView(R.id.text_title_nocontent)
    TextView textTitleNocontent;
    @BindView(R.id.text_subtitle_nocontent)
    TextView textSubtitleNocontent;
    @BindView(R.id.search_location)
    EditText searchLocation;
    /**
     * Holds the host activity, and later code casts it to FragmentActivity, Activity or
     * MainActivity, so the fragment only works inside a MainActivity.
     */
    private Context context;
    private Unbinder unbinder;
    LinearLayoutManager linearLayoutManager;
    private ExploreAdapter exploreAdapter;
    /**
     * Holds Album items and UnifiedNativeAd objects side by side, so it is typed as List<Object>
     * and reads must cast or check the class. getAlbums replaces this reference, so the adapter
     * has to be rebuilt after each full load to see the new list.
     */
    List<Object> albumList = new ArrayList<>();
    List<Nationality> nationalityList = Utils.getNationalityList();
    /**
     * True while a feed request is pending. The scroll listener reads it so that it does not start
     * a second page request on top of a running one.
     */
    boolean refreshing = false;
    /**
     * The next page to request. getAlbums resets it to 1, each successful load advances it only
     * while fewer than maxCount items are held, and showNoAlbums sets it to 0.
     */
    private int page = 1;
    /**
     * The total item count the server reported. It starts at 20 until the first response replaces
     * it.
     */
    int maxCount = 20;
    /**
     * The server id of the chosen city as a string, passed as the filter to getLocalExplore. It is
     * empty until a city is picked.
     */
    private String search = "";
    private LocationHelper locationHelper;

    /**
     * The albumList position of the last item whose detail or comments were opened.
     * onActivityResult uses it to update that row when the comments screen returns.
     */
    private int selectedMedia = 0;

    /**
     * Place fields asked of the autocomplete screen. Only the place id is read from the result
     * here.
     */
    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG,
            Place.Field.ADDRESS_COMPONENTS, Place.Field.PHOTO_METADATAS);

    /**
     * Binding must come first because getAlbums, reached through checkLocationEnabled, touches
     * tripBar at once. context must be set before LocationHelper is built from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_explore_local, container, false);
        unbinder = ButterKnife.bind(this, root);
        context = getActivity();
        locationHelper = new LocationHelper((FragmentActivity) context);
        checkLocationEnabled();
        initListeners();
        return root;
    }

    /**
     * Only delegates to loadNativeAds. It is called from getAlbums after a full load.
     */
    private void initGoogleAds() {
        loadNativeAds();
    }

    /**
     * Kept in a field so the loaded callback can ask whether the batch is still loading.
     */
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Requests up to five native ads for the feed. Each ad is delivered to the callback, but an ad
     * is inserted into albumList only when the callback runs after the loader reports it is no
     * longer loading.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (!adLoader.isLoading()) {

                            // Places the ad three entries before the end. For example, with 20
                            // entries the ad goes to index 17, the list grows to 21, and 21 - 4 =
                            // 17 is the position passed to the adapter. This needs at least three
                            // entries, and callers only load ads when more than five are present.
                            albumList.add(albumList.size()-3, unifiedNativeAd);
                            exploreAdapter.notifyItemInserted(albumList.size()-4);
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure is only logged; nothing retries the request.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting"
                                + " to load another.");
                    }
                }).build();
        // The second argument is the number of ads requested in this batch.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Only starts a full reload. It is the shared entry point for the first load,
     * swipe-to-refresh, and a granted location permission.
     */
    private void checkLocationEnabled() {

        getAlbums();

    }

    /**
     * Resolves a Places id to the server's City, stores its id as the search filter, shows "name,
     * country" as the search hint, and reloads the feed from page 1.
     */
    private void callFindCity(String placeId) {
        DataWebService service = new DataWebService();
        service.getCityByPlaceId(placeId, (code, data) -> {
            City city = (City)data;
            search = String.valueOf(city.getId());
            searchLocation.setHint(city.getName() + ", " + city.getCountry().getName());
            getAlbums();
        });
    }

    /**
     * Opens the full-screen Places autocomplete limited to cities. It is started from the
     * fragment, so the chosen place arrives in this fragment's onActivityResult under
     * FIND_CITY_REQUEST_CODE.
     */
    private void findCities() {
        // Create the Places client
        Places.createClient(context);
        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .setTypeFilter(TypeFilter.CITIES)
                .build(context);
        startActivityForResult(intent, RequestCodes.FIND_CITY_REQUEST_CODE);
    }

    public static Fragment newInstance() {
        return new LocalExploreFragment();
    }

    private void initListeners() {
        swipeRefresh.setOnRefreshListener(() -> {
            checkLocationEnabled();
        });
        // Tapping the search field opens the city picker instead of typing into the field; the
        // picked city is shown as the hint.
        searchLocation.setOnClickListener(v -> {

            findCities();

        });
    }

    /**
     * Builds a fresh layout manager and adapter around the current albumList on every call.
     * getAlbums needs this after each full load because it swaps the list reference. The callback
     * object routes taps on rows to screens, dialogs and like requests.
     */
    private void initAlbums() {
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        exploreAdapter = new ExploreAdapter(context, albumList, true,
                new ExploreAdapter.InterfaceAlbumsAdapter() {
                    @Override
                    public void selectAlbum(Album album, int position) {
                        // Remembered so that a result about this item can find its row later.
                        selectedMedia = position;
                        switch (album.getType()){
                            case "album":
                                Intent intent = new Intent(context, DetailAlbumActivity.class);
                                intent.putExtra("albumId", album.getId());
                                intent.putExtra("albumName", album.getName());
                                intent.putExtra("userId", album.getUser().getId());
                                intent.putExtra("destination", (Serializable) album.getDestination());
                                intent.putExtra("profile", album.getUser());
                                // Started from the host activity, so its result goes to the
                                // activity rather than to this fragment.
                                Objects.requireNonNull(getActivity()).startActivityForResult(intent, RequestCodes.ALBUM_DELETED);
                                break;
                            case "media":

                                // Media with a video passes the video, and any other media passes
                                // the mid-size image URL. Both branches start FullScreenActivity
                                // through the host activity with code 104, the same code
                                // onActivityResult matches.
                                if(album.getVideo() != null){
                                    Intent intentMedia = new Intent(context, FullScreenActivity.class);
                                    intentMedia.putExtra("video", album.getVideo());
                                    intentMedia.putExtra("destination", (Serializable) album.getDestination());
                                    intentMedia.putExtra("media", album);
                                    intentMedia.putExtra("profile", album.getUser());
                                    ((Activity) context).startActivityForResult(intentMedia, 104);
                                }else{
                                    Intent intentMedia = new Intent(context, FullScreenActivity.class);
                                    intentMedia.putExtra("photo", album.getImage_medias().getMidsize());
                                    intentMedia.putExtra("destination", (Serializable) album.getDestination());
                                    intentMedia.putExtra("media", album);
                                    intentMedia.putExtra("profile", album.getUser());
                                    ((Activity) context).startActivityForResult(intentMedia, 104);
                                }
                                break;
                        }

                    }

                    @Override
                    public void selectProfile(Profile profile) {
                        // Compares against the stored id of the signed-in user to choose between
                        // the own-profile and other-profile screens.
                        if (profile.getId().equals(App.preferences.getUserId())) {
                            ((MainActivity)context).openMyProfile(null);
                        } else {
                            ((MainActivity) context).openOtherProfile(profile.getId());
                        }
                    }

                    @Override
                    public void selectOptions(Album album) {

                        showOptionsDialog(album);

                    }

                    @Override
                    public void selectLike(Album album) {
                        // Sends remove-like when the item is already liked and add-like otherwise.
                        // The callbacks ignore the response, and albumList is not changed here.
                        if(album.isLike()){
                            CallDislike(album.getId());
                        }else{
                            CallLike(album.getId());
                        }
                    }

                    @Override
                    public void selectComments(Album album, int position) {
                        // Started from the fragment, so the result reaches onActivityResult as
                        // REFRESH_COMMENTS, and selectedMedia tells it which row to update.
                        selectedMedia = position;
                        Intent intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra("mediaId", album.getId());
                        startActivityForResult(intent, RequestCodes.REFRESH_COMMENTS);
                    }


                });
        // Skips attaching the adapter when the view is already unbound.
        if (recyclerPhotos != null){
            recyclerPhotos.setLayoutManager(linearLayoutManager);
            recyclerPhotos.setAdapter(exploreAdapter);
        }

    }


    /**
     * Full reload from page 1 with the current city filter. It replaces the list, the adapter and
     * the ad placement, and shows the empty state on a zero count or any non-200 code.
     */
    public void getAlbums() {
        page = 1;
        tripBar.setVisibility(View.VISIBLE);
        // Set before the request so that scroll-triggered loads stay off until this one answers.
        refreshing = true;
        DataWebService service = new DataWebService();

        service.getLocalExplore(page, search, (code, data) -> {
            if (code == 200) {
                // A null tripBar means the view is gone. The whole success branch is then skipped,
                // and refreshing stays true.
                if (tripBar != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;
                    if (data != null) {
                        if (data.getCount() != 0) {
                            if (linearNoPhotos != null) {
                                linearNoPhotos.setVisibility(View.GONE);
                                recyclerPhotos.setVisibility(View.VISIBLE);
                            }
                            // Takes the results reference as the new list, which is why initAlbums
                            // runs right after.
                            albumList = data.getResults();
                            maxCount = data.getCount();
                            // For example, 20 results with a count of 45 advance page to 2. Twelve
                            // results with a count of 12 leave page at 1, and the scroll listener
                            // then never asks for more.
                            if(albumList.size() < maxCount){
                                page++;
                            }

                            initAlbums();
                            // Ads are loaded only for more than five entries, which also keeps the
                            // size - 3 insert index valid.
                            if(albumList.size() > 5){
                                initGoogleAds();
                            }
                            // Each successful getAlbums adds one more scroll listener to the same
                            // RecyclerView.
                            recyclerPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                                 int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                }

                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView,
                                                       int dx,
                                                       int dy) {
                                    // Loading starts when the last visible row is five from the
                                    // end or later. With 20 items that is position 15 on. The
                                    // refreshing flag keeps a second request from starting while
                                    // one is still pending.
                                    if (linearLayoutManager.findLastVisibleItemPosition() >=
                                            albumList.size() - 5) {
                                        if (!refreshing) {
                                            if (albumList.size()<maxCount) {
                                                updateData();
                                            }
                                        }
                                    }
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            });
                        } else {
                            // A zero count from the server shows the empty-state layout.
                            showNoAlbums();
                        }
                    }
                }
            } else {
                showNoAlbums();
            }
            // Runs for every response, so the swipe indicator always stops.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the unlike request; any response, success or failure, is ignored.
     */
    private void CallDislike(String id) {
        new DataWebService().removeLike(id, (code, data) -> {
        });
    }

    /**
     * Sends the like request; any response is ignored.
     */
    private void CallLike(String id) {
        new DataWebService().addLike(id, (code, data) -> {
        });
    }

    /**
     * Hides the block button and the view_report view, so the user sees Report and Cancel. Report
     * closes this dialog before opening the report dialog.
     */
    private void showOptionsDialog(Album album){
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_options);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout buttonReport = dialog.findViewById(R.id.button_report);
        LinearLayout buttonBlock = dialog.findViewById(R.id.button_block_user);
        LinearLayout buttonCancel = dialog.findViewById(R.id.button_cancel);
        View viewReport = dialog.findViewById(R.id.view_report);
        viewReport.setVisibility(View.GONE);
        buttonBlock.setVisibility(View.GONE);
        buttonReport.setOnClickListener(v -> {
            dialog.dismiss();
            showReportDialog(album);
        });
        buttonBlock.setOnClickListener(v -> {
            dialog.dismiss();
            ((MainActivity)context).callBlockUser();
        });
        buttonCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * The reason is held in a one-element array because the click lambdas cannot reassign a local
     * variable. Each radio button overwrites it, and only "other" shows the free-text box.
     */
    private void showReportDialog(Album album) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_report);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Button buttonReport = dialog.findViewById(R.id.button_report);
        TextView buttonCancel = dialog.findViewById(R.id.button_cancel);
        RadioGroup radioGroupReport = dialog.findViewById(R.id.radio_group_report);
        EditText editReport = dialog.findViewById(R.id.edit_report);
        RadioButton radioButton1 = dialog.findViewById(R.id.radio_abuse);
        RadioButton radioButton2 = dialog.findViewById(R.id.radio_false);
        RadioButton radioButton3 = dialog.findViewById(R.id.radio_bully);
        RadioButton radioButtonSpam = dialog.findViewById(R.id.radio_spam);
        RadioButton radioButton4 = dialog.findViewById(R.id.radio_other);

        // Only the first three buttons get their text here; the spam and other buttons keep the
        // text from the layout.
        radioButton1.setText(getString(R.string.Report_AbusiveContent));
        radioButton2.setText(getString(R.string.Report_Me));
        radioButton3.setText(getString(R.string.Report_BullyPhoto));



        final String[] reason = {getString(R.string.Report_AbusiveContent)};

        radioButton1.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            reason[0] = getString(R.string.Report_AbusiveContent);
        });
        radioButton2.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            reason[0] = getString(R.string.Report_Me);
        });
        radioButton3.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            reason[0] = getString(R.string.Report_BullyPhoto);
        });
        radioButtonSpam.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            reason[0] = getString(R.string.Report_Spam);
        });
        radioButton4.setOnClickListener(v -> {
            editReport.setVisibility(View.VISIBLE);
            reason[0] = getString(R.string.Report_Others);
        });

        buttonReport.setOnClickListener(v -> {
            dialog.dismiss();

            // Whatever the text box holds is appended directly after the chosen label, with no
            // separator.
            String reasonReal = reason[0] + editReport.getText().toString();
            callReportUser(reasonReal, album);

        });
        buttonCancel.setOnClickListener(v ->{
            dialog.dismiss();
        });
        // Checked so the visible choice matches the default reason set above.
        radioButton1.setChecked(true);

        dialog.show();
    }

    /**
     * The report names the album's owner, not the album, and carries the reason text. Only a 200
     * response shows the confirmation dialog; other codes show nothing.
     */
    private void callReportUser(String reasonReal, Album album) {

        Report report = new Report();
        report.setUser(album.getUser().getId());
        report.setDescription(reasonReal);

        new DataWebService().postReportUser(report, (code, data) -> {
            if(code == 200){
                showConfirmDialog(getString(R.string.Popup_Report), getString(R.string.Popup_ReportSent));
            }
        });

    }

    /**
     * Shows a title and subtitle with one button that only closes the dialog.
     */
    private void showConfirmDialog(String title, String subtitle) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_confirm);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Button buttonAccept = dialog.findViewById(R.id.button_accept);
        TextView textTitle = dialog.findViewById(R.id.text_title);
        TextView textSubtitle = dialog.findViewById(R.id.text_subtitle);

        textTitle.setText(title);
        textSubtitle.setText(subtitle);

        buttonAccept.setOnClickListener(v ->{
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Fetches the current page and appends it to albumList. It is called from the scroll listener
     * once the last visible row is near the end.
     */
    final void updateData() {

        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);

        DataWebService service = new DataWebService();

        service.getLocalExplore(page, search, (code, data) -> {
            // refreshing is cleared only while the view still exists.
            if (tripBar != null) {
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }
            if(code == 200) {
                if(data != null && data.getResults() != null) {
                    // For example, 20 held entries plus 20 new ones notify the range that starts
                    // at 20 with size 20, so rows 20 to 39.
                    int insertStart = albumList.size();
                    albumList.addAll(data.getResults());
                    exploreAdapter.notifyItemRangeInserted(insertStart, data.getResults().size());

                    // albumList.size() here includes any ad entries already inserted, not only
                    // server items.
                    if(albumList.size() < maxCount){
                        page++;
                    }
                    // Another ad batch is requested only when this page brought more than five
                    // items.
                    if(data.getResults().size() > 5){
                        loadNativeAds();
                    }
                }
            }
        });
    }

    /**
     * Resets page to 0 and swaps the list for the no-content layout. The null check skips the view
     * changes once the view is unbound.
     */
    private void showNoAlbums() {
        page = 0;
        if (linearNoPhotos != null) {
            linearNoPhotos.setVisibility(View.VISIBLE);
            tripBar.setVisibility(View.GONE);
            recyclerPhotos.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Only RESULT_OK results are handled; a cancelled screen changes nothing.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case RequestCodes.FIND_CITY_REQUEST_CODE:
                    // Unlike callFindCity, this path ignores a null City, so a failed lookup
                    // leaves the filter and the feed unchanged.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    DataWebService service = new DataWebService();
                    service.getCityByPlaceId(place.getId(), (code, response) -> {
                        City city = (City)response;
                       if (city != null) {
                            search = String.valueOf(city.getId());
                            searchLocation.setHint(city.getName() + ", " + city.getCountry().getName());
                            getAlbums();
                        }
                    });
                    break;
                // Opens another user's profile when the media screen returns a "userId" extra.
                case 104:

                    if(data.getStringExtra("userId") != null) {
                        ((MainActivity)context).openOtherProfile(data.getStringExtra("userId"));
                    }
                    break;
                case RequestCodes.REFRESH_COMMENTS:
                    // Writes the returned "commentCount", or 0 when it is absent, into the item at
                    // selectedMedia and refreshes that single row.
                    if(data.getStringExtra("mediaId") != null){
                        Album currentAlbum = (Album) albumList.get(selectedMedia);
                        currentAlbum.setCount_comments(data.getIntExtra("commentCount", 0));
                        albumList.set(selectedMedia, currentAlbum);
                        exploreAdapter.notifyItemChanged(selectedMedia);
                    }
                    break;
            }
        }
    }

    /**
     * Public entry point that applies like and comment totals for one media id carried in the
     * intent extras. Missing counts default to 0 and a missing isLike defaults to false. It scans
     * the whole list, skips ad entries through the exact-class check, and refreshes each row whose
     * id matches.
     */
    public void reloadMedia(Intent data) {
        if(data.getStringExtra("mediaId") != null){
            String mediaId = data.getStringExtra("mediaId");
            int likesCount = data.getIntExtra("likesCount", 0);
            int commentsCount = data.getIntExtra("commentsCount", 0);
            boolean like = data.getBooleanExtra("isLike", false);
            for (int i = 0; i < albumList.size(); i++) {

                if(albumList.get(i).getClass() == Album.class){
                    Album currentAlbum = null;
                    if(albumList.get(i).getClass() == Album.class) {
                        currentAlbum = (Album) albumList.get(i);
                    }
                    if(currentAlbum != null){
                        if(mediaId.equals(currentAlbum.getId())){
                            currentAlbum.setCount_likes(likesCount);
                            currentAlbum.setCount_comments(commentsCount);
                            currentAlbum.setLike(like);
                            albumList.set(i, currentAlbum);
                            exploreAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads the feed only when the location request code comes back with its first
        // permission granted.
        if (requestCode == RequestCodes.PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            checkLocationEnabled();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null, so any callbacks still pending take their null-view
        // paths.
        unbinder.unbind();
    }
}
