/*
 * Shows one user's feed of albums and single media as a paged vertical list inside a scroll view,
 * loaded through DataWebService.getFeed. onCreateView picks the target user from the arguments, or
 * the logged-in user when there are none, then either shows a blocked placeholder or loads page 1.
 * Pull-to-refresh reloads page 1, and scrolling to the bottom appends the next page through
 * updateData. albumList, page, maxCount and refreshing are shared by the first load, the scroll
 * paging and swipe deletion; swipe deletion is attached only to the logged-in user's own feed.
 * Tapping an item opens an album detail or a full-screen viewer, and on another user's feed an
 * options menu leads to a report dialog.
 */
package es.solnobex.chatripp.ui.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.AlbumsAdapter;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.ui.media.FullScreenActivity;
import es.solnobex.chatripp.utils.RequestCodes;

import im.ene.toro.widget.Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProfilePhotosFragment extends Fragment {

    private Context context;
    private Unbinder unbinder;
    /**
     * Items currently shown. getAlbums replaces it with a fresh list and builds a new adapter over
     * it, updateData appends to it, and onSwiped indexes it by adapter position.
     */
    List<Album> albumList = new ArrayList<>();
    /**
     * True while a feed request is in flight; the scroll listener checks it so that a second page
     * request does not start before the first one returns.
     */
    boolean refreshing = false;
    /**
     * Next page to request. It starts at 1, rises after each response while fewer than maxCount
     * items are loaded, and is set to 0 by showNoAlbums, which stops scroll paging.
     */
    int page = 1;
    /**
     * Total item count reported by the server, and the limit for paging. Swipe deletion lowers it
     * by one so that it keeps matching the shrinking list.
     */
    int maxCount = 20;
    private int currentCount = 0;
    /**
     * Whose feed is shown. It stays empty until onCreateView fills it from the arguments or from
     * preferences.
     */
    private String userId = "";
    private Profile profile;
    private AlbumsAdapter albumsAdapter;
    /**
     * Number shown in MainActivity's header. It is taken from the server total and lowered by one
     * for each swipe deletion.
     */
    private int countMedias = 0;
    /**
     * Read from the profile argument. When true no feed is ever requested, and a refresh gesture
     * only stops the spinner.
     */
    private boolean isBlocked = false;

    @BindView(R.id.recycler_photos)
    Container recyclerPhotos;
    @BindView(R.id.tripBar)
    LottieAnimationView tripBar;
    @BindView(R.id.linear_no_photos)
    LinearLayout linearNoPhotos;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.image_nocontent)
    ImageView imageNocontent;
    @BindView(R.id.text_title_nocontent)
    TextView textTitleNocontent;
    @BindView(R.id.text_subtitle_nocontent)
    TextView textSubtitleNocontent;


    /**
     * Binds the views before reading the arguments, because both the blocked branch and getAlbums
     * touch bound views. When arguments exist the profile must be among them, or requireNonNull
     * throws. Without arguments the logged-in user's id is used and isBlocked stays false. The
     * context is the hosting activity and is later cast to MainActivity and Activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_photos, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            profile = (Profile) getArguments().getSerializable("profile");
            isBlocked = Objects.requireNonNull(profile).isIs_blocked();
        } else {
            userId = App.preferences.getUserId();
        }
        // The header count becomes "0", the loader is hidden and the empty-state view is reused
        // with a blocked icon and message; no network call is made.
        if (isBlocked) {
            ((MainActivity) context).setProfileMediasCount("0");
            tripBar.setVisibility(View.GONE);
            imageNocontent.setImageResource(R.drawable.ic_blocked);
            textTitleNocontent.setVisibility(View.GONE);
            textSubtitleNocontent.setText("This user is blocked. You can't see its content or chat unless you unblock it.");
            linearNoPhotos.setVisibility(View.VISIBLE);
        } else {
            getAlbums();
        }
        // The refresh listener is attached in both branches, so the gesture is handled for a
        // blocked profile as well.
        initListeners();
        return view;
    }

    /**
     * A fragment without arguments, which shows the logged-in user's feed.
     */
    public static Fragment newInstance() {
        return new ProfilePhotosFragment();
    }

    /**
     * Pull-to-refresh reloads from page 1. For a blocked profile it only cancels the spinner,
     * since nothing may be fetched.
     */
    private void initListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isBlocked) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    getAlbums();
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current albumList after each successful first-page load, so a
     * refresh swaps in the new list object. showOptions is true only when the feed belongs to
     * someone else, and the swipe and gap-animation helpers are attached only to the owner's own
     * feed.
     */
    private void initAlbums() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        boolean showOptions = !App.preferences.getUserId().equals(userId);
        albumsAdapter = new AlbumsAdapter(context, albumList, showOptions, new AlbumsAdapter.InterfaceAlbumsAdapter() {
            @Override
            public void selectAlbum(Album album) {
                // Items are dispatched on their type string; a type other than "album" or "media"
                // does nothing.
                switch (album.getType()) {
                    case "album":
                        // The detail screen is started from the activity with ALBUM_DELETED as the
                        // request code, so its result goes to the activity's onActivityResult and
                        // not to this fragment.
                        Intent i = new Intent(context, DetailAlbumActivity.class);
                        i.putExtra("albumId", album.getId());
                        i.putExtra("albumName", album.getName());
                        i.putExtra("userId", userId);
                        i.putExtra("destination", (Serializable) album.getDestination());
                        i.putExtra("profile", profile);
                        Objects.requireNonNull(getActivity()).startActivityForResult(i, RequestCodes.ALBUM_DELETED);
                        break;
                    // Media opens the full-screen viewer with the video if one is set, or else
                    // with the mid-size image URL. Both cases also send the whole item and the
                    // profile and use request code 104 on the activity.
                    case "media":
                        //Abrir imagen o vídeo
                        if (album.getVideo() != null) {
                            Intent intent = new Intent(context, FullScreenActivity.class);
                            intent.putExtra("video", album.getVideo());
                            intent.putExtra("destination", (Serializable) album.getDestination());
                            intent.putExtra("media", album);
                            intent.putExtra("profile", profile);
                            ((Activity) context).startActivityForResult(intent, 104);
                        } else {
                            Intent intent = new Intent(context, FullScreenActivity.class);
                            intent.putExtra("photo", album.getImage_medias().getMidsize());
                            intent.putExtra("destination", (Serializable) album.getDestination());
                            intent.putExtra("media", album);
                            intent.putExtra("profile", profile);
                            ((Activity) context).startActivityForResult(intent, 104);
                        }
                        break;
                }
            }

            @Override
            public void selectOptions(Album album) {
                showOptionsDialog(album);
            }
        });

        // Binding fields become null once onDestroyView has unbound them, so a late response does
        // not touch a destroyed view.
        if (recyclerPhotos != null) {
            recyclerPhotos.setLayoutManager(layoutManager);
            recyclerPhotos.setAdapter(albumsAdapter);
            if (userId.equals(App.preferences.getUserId())) {
                setUpItemTouchHelper();
                setUpAnimationDecoratorHelper();
            }
        }
    }

    /**
     * Always restarts at page 1. On status 200 with a non-zero count it replaces the list, takes
     * maxCount from the count and rebuilds the adapter. A count of 0 or a non-200 status shows the
     * empty state, and the swipe spinner is stopped at the end in every case.
     */
    public void getAlbums() {
        page = 1;
        tripBar.setVisibility(View.VISIBLE);
        refreshing = true;
        DataWebService feed = new DataWebService();
        feed.getFeed(userId, page, (status, response) -> {
            if (status == 200) {
                // The reply can arrive after the view is destroyed. tripBar is then null and all
                // handling of a 200 reply is skipped, including clearing refreshing.
                if (tripBar != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;
                    if (response != null) {
                        if ( response.getCount() != 0){
                            if (linearNoPhotos != null) {
                                linearNoPhotos.setVisibility(View.GONE);

                                recyclerPhotos.setVisibility(View.VISIBLE);
                            }
                            albumList = response.getResults();
                            maxCount = response.getCount();
                            // Example: the count is 45 and the first page brings 20 items, so 20 <
                            // 45 and page becomes 2. If the page holds all 15 of 15 items, page
                            // stays 1, and the scroll guard albumList.size() < maxCount prevents
                            // any further request.
                            if (albumList.size() < maxCount) page++;

                            initAlbums();

                            // A new listener is registered on every successful load. It fires on
                            // each scroll and calls updateData once the last child's bottom
                            // reaches the visible bottom edge.
                            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                                @Override
                                public void onScrollChanged() {
                                    if (scrollView != null) {
                                        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                                        // Example: the child's bottom is 2000, the view height 800
                                        // and scrollY 1200, so diff is 0 and the end is reached.
                                        // With scrollY at 1000, diff is 200 and nothing happens.
                                        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                                                .getScrollY()));
                                        if (diff <= 0) {
                                            // page is 0 once the empty state has been shown, so
                                            // paging stays off until a successful reload sets it
                                            // back to 1.
                                            if (!refreshing && page != 0 && albumList.size() < maxCount) {
                                                updateData();
                                            }
                                        }
                                    }
                                }
                            });

                            // The header shows the server total, not the number of items loaded so
                            // far.
                            countMedias = response.getCount();
                            ((MainActivity) context).setProfileMediasCount(String.valueOf(countMedias));
                        } else {
                            showNoAlbums();
                        }
                    }
                }
            }
            else{
                // Any status other than 200 is handled as an empty feed.
                showNoAlbums();
            }
            // Null-checked because the view may already be unbound when the reply arrives.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Reuses a shared options layout. view_report and the block row are hidden here, so only
     * report and cancel can be reached from this dialog.
     */
    private void showOptionsDialog(Album album) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_options);
        // Clears the default dialog window background, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout buttonReport = dialog.findViewById(R.id.button_report);
        LinearLayout buttonBlock = dialog.findViewById(R.id.button_block_user);
        LinearLayout buttonCancel = dialog.findViewById(R.id.button_cancel);

        dialog.findViewById(R.id.view_report).setVisibility(View.GONE);
        buttonBlock.setVisibility(View.GONE);

        // Dismisses the options dialog before the report dialog opens, so the two never stack.
        buttonReport.setOnClickListener(view -> {
            dialog.dismiss();
            showReportDialog(album);
        });
        buttonBlock.setOnClickListener(view -> {
            dialog.dismiss();
            ((MainActivity) context).callBlockUser();
        });
        buttonCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Keeps the chosen reason in a one-element array because lambdas can only capture effectively
     * final locals. On submit the reason is joined with the free text. Example: "other" plus typed
     * "fake" sends "Others: fake". The text field is hidden for the other reasons, but any text
     * typed before switching is still appended.
     */
    private void showReportDialog(Album album) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_report);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button buttonReport = dialog.findViewById(R.id.button_report);
        TextView buttonCancel = dialog.findViewById(R.id.button_cancel);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group_report);
        EditText editDescription = dialog.findViewById(R.id.edit_report);

        RadioButton radioButton1 = dialog.findViewById(R.id.radio_abuse);
        RadioButton radioButton2 = dialog.findViewById(R.id.radio_false);
        RadioButton radioButton3 = dialog.findViewById(R.id.radio_bully);
        RadioButton radioButton4 = dialog.findViewById(R.id.radio_spam);
        RadioButton radioButton5 = dialog.findViewById(R.id.radio_other);

        // Only the first three labels are set in code; spam and other keep the text given in the
        // layout.
        radioButton1.setText("Abusive or sexual content");
        radioButton2.setText("The person who appears in the photo is me");
        radioButton3.setText("This photo was uploaded with the purpose of bullying me");
        String[] description = {"Abusive or sexual content"};

        radioButton1.setOnClickListener(view -> {
            editDescription.setVisibility(View.GONE);
            description[0] = "Abusive or sexual content";

        });
        radioButton2.setOnClickListener(view -> {
            editDescription.setVisibility(View.GONE);
            description[0] = "The person who appears in the photo is me";

        });
        radioButton3.setOnClickListener(view -> {
            editDescription.setVisibility(View.GONE);
            description[0] = "This photo was uploaded with the purpose of bullying me";
        });
        radioButton4.setOnClickListener(view -> {
            editDescription.setVisibility(View.GONE);
            description[0] = "Spam";
        });
        radioButton5.setOnClickListener(view -> {
            editDescription.setVisibility(View.VISIBLE);
            // The trailing space separates this prefix from the free text appended on submit.
            description[0] = "Others: ";
        });

        buttonReport.setOnClickListener(view -> {
            dialog.dismiss();
            callReportUser(description[0] + editDescription.getText().toString(), album);
        });
        buttonCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        // Checking the box in code does not fire the click listener, so description[0] starts as
        // its reason.
        radioButton1.setChecked(true);
        dialog.show();
    }

    /**
     * Sends the reason together with the id of the profile's owner. A success dialog appears only
     * on status 200; failures show nothing.
     */
    private void callReportUser(String description, Album album) {
        Report report = new Report();
        report.setUser(userId);
        report.setDescription(description);
        DataWebService webService = new DataWebService();
        webService.postReportUser(report, (status, response) -> {
            if (status == 200) {
                showConfirmDialog("Report", "Your report was sent successfully");
            }
        });
    }

    /**
     * A one-button dialog that shows the given title and subtitle; OK only dismisses it.
     */
    private void showConfirmDialog(String title, String subtitle) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_confirm);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button buttonOk = dialog.findViewById(R.id.button_accept);
        TextView textTitle = dialog.findViewById(R.id.text_title);
        TextView textSubtitle = dialog.findViewById(R.id.text_subtitle);

        textTitle.setText(title);
        textSubtitle.setText(subtitle);

        buttonOk.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Fetches the current page and appends it to the list. refreshing is set first so that scroll
     * events arriving during the request cannot start another one. A failed or empty reply leaves
     * page unchanged, so the next scroll to the bottom asks for the same page again.
     */
    final void updateData() {
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);
        DataWebService feed = new DataWebService();
        feed.getFeed(userId, page, new DataStrategy.InteractDispatcherPager() {
            @Override
            public void response(int status, Pager response) {
                // The spinner and the flag are reset only while the view is still bound.
                if (tripBar != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;
                }

                if (status == 200 && response != null) {
                    if (response.getResults() != null) {
                        albumList.addAll(response.getResults());
                        // The whole page is reported as inserted after the items already shown.
                        albumsAdapter.notifyItemRangeInserted(albumList.size() - response.getResults().size(),
                                response.getResults().size());
                        // Example with maxCount 45: after page 2 the list holds 40 < 45, so page
                        // becomes 3. After page 3 it holds 45, page stays and the scroll guard
                        // stops further loading.
                        if (albumList.size() < maxCount) page++;
                    }
                }
            }

        });
    }

    /**
     * page 0 turns scroll paging off. The header count is reset before the view checks, and
     * linearNoPhotos guards the other bound views, which are unbound together.
     */
    private void showNoAlbums() {
        page = 0;
        ((MainActivity) context).setProfileMediasCount("0");

        if (linearNoPhotos != null) {
            linearNoPhotos.setVisibility(View.VISIBLE);
            tripBar.setVisibility(View.GONE);
            recyclerPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the delete for the item at position by its id. The header count is lowered at once,
     * without waiting for the reply. It must run before the adapter removes the item, because it
     * reads albumList at that position.
     */
    private void callDeleteAlbum(int position) {
        DataWebService webService = new DataWebService();
        webService.deleteAlbum(albumList.get(position).getId(), new DataStrategy.InteractDispatcherGeneric() {
            @Override
            public void response(int status, String response) {
            }
        });
        countMedias -= 1;
        ((MainActivity) context).setProfileMediasCount(String.valueOf(countMedias));
    }

    /**
     * Same as callDeleteAlbum, but calls the media delete endpoint.
     */
    private void callDeleteMedia(int position) {
        DataWebService webService = new DataWebService();
        webService.deleteMedia(albumList.get(position).getId(), new DataStrategy.InteractDispatcherGeneric() {
            @Override
            public void response(int status, String response) {
            }
        });
        countMedias -= 1;
        ((MainActivity) context).setProfileMediasCount(String.valueOf(countMedias));
    }

    private void setUpItemTouchHelper() {
        // Enables only left swipes and no drag, so each item can be swiped away to delete it.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            // we want to cache this and not allocate anything repeatedly in the onChildDraw method
            Drawable background;
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;

            // Runs on the first draw and loads the background, the delete icon tinted white and
            // the icon's inset from the thumb_width dimension.
            private void init() {
                background = new ColorDrawable(Color.parseColor("#FF657E"));
                xMark = ContextCompat.getDrawable(context, R.drawable.ic_delete);
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                xMarkMargin = (int) context.getResources().getDimension(R.dimen.thumb_width);
                initiated = true;
            }

            // not important, we don't want drag & drop
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            // The server delete is chosen by item type and sent before the adapter removes the
            // row, since it reads albumList at that position. maxCount drops by one so that paging
            // comparisons stay consistent. Removing the last item shows the empty state.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int swipedPosition = viewHolder.getAdapterPosition();
                if (albumList.get(swipedPosition).getType().equals("album")) {
                    callDeleteAlbum(swipedPosition);
                } else {
                    callDeleteMedia(swipedPosition);
                }
                maxCount -= 1;
                albumsAdapter.deleteAlbum(swipedPosition);
                if (albumList.size() == 0) {
                    showNoAlbums();
                }
            }

            // dX is negative for a left swipe, so the background spans from right + dX to the
            // right edge. Example: right 1080 and dX -300 fill 780 to 1080. The icon is aligned to
            // the right, inset by xMarkMargin, and centred vertically.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;

                // not sure why, but this method get's called for viewholder that are already swiped away
                if (viewHolder.getAdapterPosition() == -1) {
                    // not interested in those
                    return;
                }

                if (!initiated) {
                    init();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);

                // draw x mark
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicWidth();

                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                // Example: an item 200 high with a 48-pixel icon puts the icon's top 76 below the
                // item's top.
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerPhotos);
    }

    /**
     * Fills the gap left by a deleted item with the same background while the remaining items
     * animate into place. It draws in onDraw, underneath the children, and only while the item
     * animator is running.
     */
    private void setUpAnimationDecoratorHelper() {
        recyclerPhotos.addItemDecoration(new RecyclerView.ItemDecoration() {

            // we want to cache this and not allocate anything repeatedly in the onDraw method
            Drawable background;
            boolean initiated;

            private void init() {
                background = new ColorDrawable(Color.parseColor("#FF657E"));
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (!initiated) {
                    init();
                }

                // only if animation is in progress
                if (parent.getItemAnimator().isRunning()) {

                    // some items might be animating down and some items might be animating up to close the gap left by the removed item
                    // this is not exclusive, both movement can be happening at the same time
                    // to reproduce this leave just enough items so the first one and the last one would be just a little off screen
                    // then remove one from the middle

                    // find first child with translationY > 0
                    // and last one with translationY < 0
                    // we're after a rect that is not covered in recycler-view views at this point in time
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;

                    // this is fixed
                    int left = 0;
                    int right = parent.getWidth();

                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    // Children are visited in layout order, so lastViewComingDown ends as the
                    // lowest view with a negative translation and firstViewComingUp as the highest
                    // with a positive one.
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    // When no view is translating, top and bottom both stay 0 and the rectangle is
                    // empty.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);

                }
                super.onDraw(c, parent, state);
            }

        });
    }


    /**
     * unbind nulls every bound field. Later network callbacks rely on this through their null
     * checks, and a second unbind would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
