/*
 * Shows a vertical feed of friends' albums and media, loaded page by page from DataWebService,
 * with native ads mixed into the same list. getAlbums loads the first page, replaces albumList,
 * builds a new ExploreAdapter in initAlbums and attaches a scroll listener. That listener calls
 * updateData to append later pages while no request is pending and fewer than maxCount items are
 * held. The adapter callback sends taps to the detail, full-screen, profile, like and comment
 * screens. selectedMedia records the tapped position so onActivityResult can patch that one row,
 * and reloadMedia patches rows by id.
 */
package es.solnobex.chatripp.ui.explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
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

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ExploreAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.ui.media.FullScreenActivity;
import es.solnobex.chatripp.ui.profile.DetailAlbumActivity;
import es.solnobex.chatripp.utils.RequestCodes;

import im.ene.toro.widget.Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FriendsExploreFragment extends Fragment{
    private Context context;
    private Unbinder unbinder;
    @BindView(R.id.search_location) EditText searchLocation;
    @BindView(R.id.recycler_photos) Container recyclerPhotos;
    @BindView(R.id.image_nocontent) ImageView imageNocontent;
    @BindView(R.id.text_title_nocontent) TextView textTitleNocontent;
    @BindView(R.id.text_subtitle_nocontent) TextView textSubtitleNocontent;
    @BindView(R.id.linear_no_photos) LinearLayout linearNoPhotos;
    @BindView(R.id.tripBar) LottieAnimationView tripBar;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.linear_search_location) LinearLayout linearSearchLocation;

    private ExploreAdapter exploreAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds Album objects and UnifiedNativeAd objects side by side, which is why the element type
     * is Object and readers cast or class-check before treating an entry as an Album.
     */
    List<Object> albumList = new ArrayList<>();
    /**
     * True while a page request is pending; the scroll listener checks it so that a burst of
     * scroll events starts only one updateData at a time.
     */
    boolean refreshing = false;
    /**
     * Next page number to request. getAlbums resets it to 1, each response advances it only while
     * fewer than maxCount items are loaded, and showNoAlbums sets it to 0.
     */
    private int page = 1;
    /**
     * Total item count reported by the server; once albumList reaches it, paging stops.
     */
    int maxCount = 20;

    /**
     * Adapter position of the album last tapped for detail or comments, read back in
     * onActivityResult to update that row.
     */
    private int selectedMedia = 0;

    // ADMOB
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_explore_local, container, false);
        unbinder = ButterKnife.bind(this, root);
        context = getActivity();

        // The location search row in this layout is hidden for this feed.
        linearSearchLocation.setVisibility(View.GONE);

        // Must run after ButterKnife.bind, because getAlbums touches tripBar immediately.
        getAlbums();
        initListeners();
        return root;
    }

    private void initGoogleAds() {
        loadNativeAds();
    }

    /**
     * Requests a batch of up to five native ads. Each delivered ad is spliced into albumList three
     * places before the end, but only when the loader reports it has finished loading. An ad
     * delivered while the batch is still loading is not added.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder =
                new AdLoader.Builder(context,
                        "ca-app-pub-0000000000000000/0000000000");
        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (!adLoader.isLoading()) {
                    // Placing the ad at size-3 puts it above the last three rows; with 20 entries
                    // it lands at index 17 and the list grows to 21.
                    albumList.add(albumList.size() - 3, unifiedNativeAd);
                    // The list is one longer after the insert, so size-4 is the index just used:
                    // 21-4=17.
                    exploreAdapter.notifyItemInserted(albumList.size() - 4);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged; no retry is made.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
            }
        }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    public static Fragment newInstance() {
        return new FriendsExploreFragment();
    }

    private void initListeners(){
        // Pull-to-refresh reruns the full first-page load, which resets page and rebuilds the
        // adapter.
        swipeRefresh.setOnRefreshListener(this::getAlbums);
    }

    /**
     * Creates a new LinearLayoutManager and ExploreAdapter over the current albumList and installs
     * them. It is called after every first-page load because getAlbums replaces the list object
     * instead of changing it in place.
     */
    private void initAlbums() {
        //Cargamos el recycler con los álbumes
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        exploreAdapter = new ExploreAdapter(context, albumList, true, new ExploreAdapter.InterfaceAlbumsAdapter() {
            @Override
            public void selectAlbum(Album media, int position) {
                selectedMedia = position;
                // Album rows open the album detail screen. Media rows open the full-screen viewer,
                // passing the video when there is one and otherwise the midsize image. Any other
                // type value does nothing.
                switch (media.getType()) {
                    case "album":
                        Intent intent = new Intent(context, DetailAlbumActivity.class);
                        intent.putExtra("albumId", media.getId());
                        intent.putExtra("albumName", media.getName());
                        intent.putExtra("userId", media.getUser().getId());
                        intent.putExtra("destination", (Serializable) media.getDestination());
                        intent.putExtra("profile", media.getUser());
                        // Started through the host activity, so the result goes to the activity's
                        // onActivityResult rather than this fragment's.
                        Objects.requireNonNull(getActivity()).startActivityForResult(intent, RequestCodes.ALBUM_DELETED);
                        break;
                    case "media":
                        if (media.getVideo() != null) {
                            Intent intentMedia = new Intent(context, FullScreenActivity.class);
                            intentMedia.putExtra("video", media.getVideo());
                            intentMedia.putExtra("destination", (Serializable) media.getDestination());
                            intentMedia.putExtra("media", media);
                            intentMedia.putExtra("profile", media.getUser());
                            ((Activity) context).startActivityForResult(intentMedia, 104);
                        } else {
                            Intent intentMedia = new Intent(context, FullScreenActivity.class);
                            intentMedia.putExtra("photo", media.getImage_medias().getMidsize());
                            intentMedia.putExtra("destination", (Serializable) media.getDestination());
                            intentMedia.putExtra("media", media);
                            intentMedia.putExtra("profile", media.getUser());
                            ((Activity) context).startActivityForResult(intentMedia, 104);
                        }
                        break;
                }
            }

            @Override
            public void selectProfile(Profile profile) {
                // The signed-in user's own profile opens a separate screen from anyone else's.
                if (profile.getId().equals(App.preferences.getUserId())) {
                    ((MainActivity) context).openMyProfile(null);
                } else {
                    ((MainActivity) context).openOtherProfile(profile.getId());
                }
            }

            @Override
            public void selectOptions(Album media) {
                showOptionsDialog(media);
            }

            @Override
            public void selectLike(Album media) {
                // Chooses the call from the row's current like state. The callbacks ignore the
                // response, so the row's like flag and count are left unchanged here.
                if (media.isLike()) {
                    CallDislike(media.getId());
                } else {
                    CallLike(media.getId());
                }
            }

            @Override
            public void selectComments(Album media, int position) {
                selectedMedia = position;
                Intent intent = new Intent(context, CommentsActivity.class);
                intent.putExtra("mediaId", media.getId());
                // Started from the fragment itself, so the result returns to onActivityResult
                // below, which updates the comment count at selectedMedia.
                startActivityForResult(intent, RequestCodes.REFRESH_COMMENTS);
            }

        });
        if (recyclerPhotos != null) {
            recyclerPhotos.setLayoutManager(linearLayoutManager);
            recyclerPhotos.setAdapter(exploreAdapter);
        }
    }

    private void CallDislike(String id) {
        new DataWebService().removeLike(id, (code, result) -> {

        });
    }

    private void CallLike(String id) {
        new DataWebService().addLike(id, (code, result) ->  {

        });
    }

    /**
     * Loads page 1 and replaces the whole feed. refreshing is set before the request so that
     * scroll events cannot start updateData meanwhile.
     */
    public void getAlbums() {
        page = 1;
        tripBar.setVisibility(View.VISIBLE);
        refreshing = true;
        new DataWebService().getFriendsExplore(page, (code, pager) -> {
            if (code == 200) {
                // The views may already be unbound when this callback runs; a null tripBar skips
                // all list work.
                if (tripBar != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;
                    if (null != pager) {
                        if (pager.getCount() != 0) {
                            if (linearNoPhotos != null ) {
                                linearNoPhotos.setVisibility(View.GONE);
                                recyclerPhotos.setVisibility(View.VISIBLE);
                            }
                            // Replaces the list object. initAlbums, the scroll listener and the ad
                            // callback all read the field, so they use the new list.
                            albumList = pager.getResults();
                            maxCount = pager.getCount();
                            // Advances the page only if more items remain; for a count of 50 and
                            // 20 results, page becomes 2.
                            if (albumList.size() < maxCount) {
                                page ++;
                            }
                            initAlbums();
                            // Ads are requested only when the first page has more than five rows,
                            // so the size-3 insert index stays valid.
                            if (albumList.size() > 5) {
                                initGoogleAds();
                            }
                            recyclerPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                }
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    // Loads the next page once the last visible row is 5 from the
                                    // end or later. With 20 items that is position 15 on.
                                    if (linearLayoutManager.findLastVisibleItemPosition() >= (albumList.size() - 5)) {
                                        // The refreshing check blocks a second request while one
                                        // is pending, and the maxCount check stops paging once
                                        // every item is loaded.
                                        if (!refreshing) {
                                            if (albumList.size() < maxCount) {
                                                updateData();
                                            }
                                        }
                                    }
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            });
                        } else {
                            showNoAlbums();
                        }
                    }
                }
            } else {
                // Any non-200 code shows the empty-state panel.
                showNoAlbums();
            }
            // Stops the pull-to-refresh spinner on every response, failures included.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The block button and the view_report item are hidden, so only report and cancel are visible;
     * report closes this dialog before it opens the report dialog.
     */
    private void showOptionsDialog(Album media) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_options);
        //sugiere al sistema hacer el fondo transparente y asi evita los cuadrados en las esquinas
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout buttonReport = dialog.findViewById(R.id.button_report);
        LinearLayout buttonBlock = dialog.findViewById(R.id.button_block_user);
        LinearLayout buttonCancel = dialog.findViewById(R.id.button_cancel);
        dialog.findViewById(R.id.view_report).setVisibility(View.GONE);
        buttonBlock.setVisibility(View.GONE);
        buttonReport.setOnClickListener(v -> {
            dialog.dismiss();
            showReportDialog(media);
        });
        buttonBlock.setOnClickListener(v -> {
            dialog.dismiss();
            ((MainActivity) context).callBlockUser();
        });
        buttonCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Collects a report reason through radio buttons. reportOptionText is a one-element array so
     * the click lambdas can overwrite the chosen label, since lambdas capture only effectively
     * final locals. It starts as the abusive-content label to match the button that is checked by
     * default.
     */
    private void showReportDialog(Album media) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_report);
        //sugiere al sistema hacer el fondo transparente y asi evita los cuadrados en las esquinas
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        Button button_report = dialog.findViewById(R.id.button_report);
        TextView button_cancel = dialog.findViewById(R.id.button_cancel);
        RadioGroup title_report = dialog.findViewById(R.id.radio_group_report);
        EditText edt_report = dialog.findViewById(R.id.edit_report);
        RadioButton rb_AbusiveContent = dialog.findViewById(R.id.radio_abuse);
        RadioButton rb_false = dialog.findViewById(R.id.radio_false);
        RadioButton rb_bully = dialog.findViewById(R.id.radio_bully);
        RadioButton rb_spam = dialog.findViewById(R.id.radio_spam);
        RadioButton rb_others = dialog.findViewById(R.id.radio_other);

        rb_AbusiveContent.setText(getString(R.string.Report_AbusiveContent));
        rb_false.setText(getString(R.string.Report_Me));
        rb_bully.setText(getString(R.string.Report_BullyPhoto));

        final String[] reportOptionText = {getString(R.string.Report_AbusiveContent)};

        rb_AbusiveContent.setOnClickListener(v -> {
            edt_report.setVisibility(View.GONE);
            reportOptionText[0] = getString(R.string.Report_AbusiveContent);
        });
        rb_false.setOnClickListener(v -> {
            edt_report.setVisibility(View.GONE);
            reportOptionText[0] = getString(R.string.Report_Me);
        });
        rb_bully.setOnClickListener(v -> {
            edt_report.setVisibility(View.GONE);
            reportOptionText[0] = getString(R.string.Report_BullyPhoto);
        });
        rb_spam.setOnClickListener(v -> {
            edt_report.setVisibility(View.GONE);
            reportOptionText[0] = getString(R.string.Report_Spam);
        });
        rb_others.setOnClickListener(v -> {
            // The free-text box is shown only for the other-reason choice.
            edt_report.setVisibility(View.VISIBLE);
            reportOptionText[0] = getString(R.string.Report_Others);
        });
        button_report.setOnClickListener(v -> {
            dialog.dismiss();
            // The typed text is appended straight after the label with no separator. It is sent
            // even when a later choice has hidden the box.
            callReportUser(reportOptionText[0] + edt_report.getText().toString(), media);
        });

        button_cancel.setOnClickListener(v -> dialog.dismiss());

        //default
        rb_AbusiveContent.setChecked(true);

        dialog.show();
    }


    /**
     * Reports the album's owner by user id, not the album itself. The confirmation dialog appears
     * only for code 200; other codes give no feedback.
     */
    private void callReportUser(String report, final Album media) {
        Report reportAux = new Report();
        reportAux.setUser(media.getUser().getId());
        reportAux.setDescription(report);

        new DataWebService().postReportUser(reportAux, (code, result) -> {
            if(code == 200){
                showConfirmDialog(getString(R.string.Popup_Report), getString(R.string.Popup_ReportSent));
            }
        });
    }

    private void showConfirmDialog(String title, String subtitle) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_confirm);
        //sugiere al sistema hacer el fondo transparente y asi evita los cuadrados en las esquinas
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Button button_accept = dialog.findViewById(R.id.button_accept);
        TextView text_title =  dialog.findViewById(R.id.text_title);
        TextView text_subtitle = dialog.findViewById(R.id.text_subtitle);
        text_title.setText(title);
        text_subtitle.setText(subtitle);
        button_accept.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Appends the next page to the existing list. The size before the append fixes where
     * notifyItemRangeInserted starts: 22 rows plus 20 results notifies 20 rows starting at
     * position 22.
     */
    final void updateData() {
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);

        new DataWebService().getFriendsExplore(page, (code, pager) -> {
            // The busy flag is cleared only while the views are still bound.
            if (tripBar != null) {
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }
            if (code == 200) {
                if (null != pager && pager.getResults() != null) {
                    int insertStart = albumList.size();
                    albumList.addAll(pager.getResults());
                    exploreAdapter.notifyItemRangeInserted(insertStart, pager.getResults().size());
                    // The page advances only while fewer than maxCount entries are held; inserted
                    // ads also count toward this size.
                    if (albumList.size() < maxCount) {
                        page ++;
                    }
                    // Requests a new ad batch for each appended page that has more than five
                    // results.
                    if (pager.getResults().size() > 5) {
                        loadNativeAds();
                    }
                }
            }
        });
    }

    /**
     * Sets page to 0 and swaps the feed for the empty-state panel. If the views are already
     * unbound, only page is changed.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both the request code and a mediaId extra must be present. The row at selectedMedia
            // is cast straight to Album, so this depends on the position recorded when the
            // comments screen was opened.
            if (requestCode == RequestCodes.REFRESH_COMMENTS && data.getStringExtra("mediaId") != null) {
                Album media = (Album) albumList.get(selectedMedia);
                // Falls back to 0 when the commentCount extra is missing.
                media.setCount_comments(data.getIntExtra("commentCount", 0));
                albumList.set(selectedMedia, media);
                exploreAdapter.notifyItemChanged(selectedMedia);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Network callbacks that arrive later see null views, which is why
        // they check tripBar, linearNoPhotos and swipeRefresh.
        unbinder.unbind();
    }

    /**
     * Updates every Album whose id matches the intent's mediaId, with its like count, comment
     * count and like flag; missing extras become 0 or false. Each matching row gets its own change
     * notification.
     */
    public void reloadMedia(Intent intent){
        if (intent.getStringExtra("mediaId") != null) {
            String mediaId = intent.getStringExtra("mediaId");
            int likesCount = intent.getIntExtra("likesCount", 0);
            int commentsCount = intent.getIntExtra("commentsCount", 0);
            boolean like = intent.getBooleanExtra("isLike", false);
            for (int i = 0; i < albumList.size(); i++) {
                // An exact class check skips the native ad entries before the cast.
                if (albumList.get(i).getClass() == Album .class) {
                    Album media = (Album) albumList.get(i);
                    if (media != null && mediaId.equals(media.getId())) {
                        media.setCount_likes(likesCount);
                        media.setCount_comments(commentsCount);
                        media.setLike(like);
                        albumList.set(i, media);
                        exploreAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
