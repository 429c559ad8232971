/*
 * Shows a paged list of trips, either the signed-in user's upcoming trips or the trips of a
 * profile passed in the arguments, with a placeholder when there are none or the profile is
 * blocked. onCreateView picks the source and starts the first-page load. Each successful first
 * page rebuilds the adapter through initTrips and attaches a scroll listener that fetches later
 * pages into the same list when the scroll view reaches its bottom. The page and refreshing fields
 * are shared by the loaders and that listener. For the signed-in user's own list, swiping an item
 * left deletes it on the server and updates the trip count shown by MainActivity.
 */
package es.solnobex.chatripp.ui.destinations;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import es.solnobex.chatripp.adapters.TripsAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Trip;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UpcomingTripsFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView and set to null by unbind in onDestroyView, so network
     * callbacks that arrive later test these views for null.
     */
    @BindView(R.id.recycler_upcoming_trips) RecyclerView recyclerUpcomingTrips;
    @BindView(R.id.linear_no_upcoming) LinearLayout linearNoUpcoming;
    @BindView(R.id.scrollView) NestedScrollView scrollView;
    @BindView(R.id.tripBar) LottieAnimationView tripBar;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.image_nocontent) ImageView imageNocontent;
    @BindView(R.id.text_title_nocontent) TextView textTitleNocontent;
    @BindView(R.id.text_subtitle_nocontent) TextView textSubtitleNocontent;

    private TripsAdapter tripsAdapter;
    /**
     * Holds the loaded trips; replaced by the first page's results on each full load and extended
     * by later pages.
     */
    private List<Trip> tripList = new ArrayList<>();

    /**
     * Set while a request is in flight so scroll events don't start a second page load; the
     * callbacks clear it only when the view is still bound.
     */
    boolean refreshing = false;
    /**
     * Next page to request: reset to 1 by a full load, advanced after each page that reports a
     * next page, and set to 0 once the last page arrives or the empty view is shown, which stops
     * further scroll loads.
     */
    int page = 1;
    private Context context;
    private Profile profile;
    private Unbinder unbinder;
    private String userId = "";
    /**
     * True when the listed user is the signed-in user; it lets trips open regardless of friendship
     * and is passed to the adapter and the web service calls.
     */
    private boolean upcoming = false;
    /**
     * Friendship status taken from the profile; another user's trips open only when it is
     * "Accepted".
     */
    private String isFriend = "None";
    /**
     * Total trip count reported by the server, decremented locally after each swipe delete.
     */
    private int countTrips = 0;
    private boolean isProfile = false;
    private boolean isBlocked = false;
    /**
     * The scroll listener currently registered, kept so it can be removed before a replacement is
     * added and in onDestroyView.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upcomingtrips, container,false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();

        // The arguments bundle is read without a null check, so the fragment expects one carrying
        // isProfile.
        isProfile = getArguments().getBoolean("isProfile");

        // A userId argument means a profile's trips are listed; without it the signed-in user's
        // upcoming trips are listed.
        if (getArguments().getString("userId") != null) {
            userId = getArguments().getString("userId");

            if(userId.equals(App.preferences.getUserId())) {
                upcoming = true;
            } else {
                upcoming = false;
            }
            profile = (Profile) getArguments().getSerializable("profile");

            isFriend = profile.getIs_friend();
            isBlocked = Objects.requireNonNull(profile).isIs_blocked();

            // A blocked profile shows the placeholder with the blocked icon and message, reports a
            // count of 0, and makes no request.
            if (isBlocked) {
                ((MainActivity)context).setProfileTripsCount("0");
                tripBar.setVisibility(View.GONE);
                imageNocontent.setImageResource(R.drawable.ic_blocked);
                textTitleNocontent.setVisibility(View.GONE);
                textSubtitleNocontent.setText(getString(R.string.Profile_Blocked));
                linearNoUpcoming.setVisibility(View.VISIBLE);
            } else {
                getTrips();
            }
        } else {
            userId = App.preferences.getUserId();
            upcoming = true;
            getUpcomingTrips();
        }


        // Listeners are set whichever branch ran, including the blocked one, so a pull to refresh
        // still starts a load.
        initListeners();

        return view;
    }

    public static Fragment newInstance() {
        return new UpcomingTripsFragment();
    }

    private void initListeners() {
        swipeRefresh.setOnRefreshListener(
                () -> {
                    // Refresh uses the upcoming endpoint only for the signed-in user outside a
                    // profile; every other case reloads through getTrips with userId.
                    if (userId.equals(App.preferences.getUserId()) && !isProfile)
                        getUpcomingTrips();
                    else
                        getTrips();
                }
        );
    }

    private void initTrips () {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,
                false);

        // A new adapter is built on every full load, over the current tripList.
        tripsAdapter = new TripsAdapter(context, tripList, upcoming, isFriend,
                new TripsAdapter.InterfaceTripsAdapter() {
            @Override
            public void selectTrip(Trip trip) {
                // Tapping a trip opens its detail only for the user's own list or an accepted
                // friend; otherwise the tap does nothing.
                if (isFriend.equals("Accepted") || upcoming) {

                    FragmentTransaction transaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();

                    Bundle bun = new Bundle();
                    bun.putSerializable("trip", trip);

                    ((MainActivity) context).openTripDetail(trip.getId(), transaction, bun);
                }
            }
        });

        if (recyclerUpcomingTrips != null) {
            recyclerUpcomingTrips.setLayoutManager(layoutManager);
            recyclerUpcomingTrips.setAdapter(tripsAdapter);

            // Swipe-to-delete and its gap-filling decoration are attached only when the list
            // belongs to the signed-in user.
            if (userId.equals(App.preferences.getUserId())) {
                setUpItemTouchHelper();
                setUpAnimationDecoratorHelper();
            }
        }
    }

    public void getUpcomingTrips() {
        // Starting over from page 1 and marking refreshing keeps the scroll listener from loading
        // while this request runs.
        page = 1;
        tripBar.setVisibility(View.VISIBLE);
        refreshing = true;

        new DataWebService().getUpcomingTrips(upcoming, page, (code, pager) -> {
            if (code == 200) {
                // When the view has been destroyed, tripBar is null and the whole response is
                // dropped, leaving refreshing true.
                if (tripBar != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;

                    if (pager != null) {
                        // Example: a first page with a next link sets page to 2; without one page
                        // becomes 0 and no scroll load follows.
                        if (pager.getNext() != null) {
                            page = page + 1;
                        } else {
                            page = 0;
                        }

                        if (pager.getCount() != 0) {
                            if (linearNoUpcoming != null) {
                                linearNoUpcoming.setVisibility(View.GONE);
                                recyclerUpcomingTrips.setVisibility(View.VISIBLE);
                            }

                            // The first page replaces any earlier list before initTrips builds a
                            // new adapter on it.
                            tripList = pager.getResults();
                            countTrips = pager.getCount();

                            initTrips();

                            // Every successful first-page load replaces the previous load's scroll
                            // listener; onDestroyView removes the last one.
                            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                            scrollView.getViewTreeObserver()
                                    .addOnScrollChangedListener(
                                            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                                                @Override
                                                public void onScrollChanged() {
                                                    // Fires when the content's bottom is within the
                                                    // visible area; e.g. content bottom 2000, height 800
                                                    // and scrollY 1200 gives 2000 <= 2000 and loads the
                                                    // next page.
                                                    if (scrollView != null && (scrollView.getChildAt(0).getBottom()
                                                            <= (scrollView.getHeight() + scrollView.getScrollY()))
                                                            && !refreshing && page != 0) {
                                                        updateUpcomingData();
                                                    }
                                                }
                                            }
                                    );
                        } else {
                            showNoUpcomingTrips();
                        }
                    }
                }
            } else {
                // A non-200 code shows the empty view, which also sets page to 0.
                showNoUpcomingTrips();
            }

            // Ends the pull-to-refresh spinner whatever the outcome.
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);

        });
    }

    /**
     * Same flow as getUpcomingTrips but for userId's trips, and it also reports the server's total
     * to MainActivity.
     */
    public void getTrips() {
        page = 1;

        tripBar.setVisibility(View.VISIBLE);
        refreshing = true;

        new DataWebService().getTrips(userId, upcoming, page, (code, pager) -> {
            if (code == 200) {
                if (tripBar != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;

                    if (pager != null) {
                        if (pager.getNext() != null) {
                            page = page + 1;
                        } else {
                            page = 0;
                        }

                        if (pager.getCount() != 0) {
                            if (linearNoUpcoming != null) {
                                linearNoUpcoming.setVisibility(View.GONE);
                                recyclerUpcomingTrips.setVisibility(View.VISIBLE);
                            }

                            tripList = pager.getResults();

                            initTrips();

                            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                            scrollView.getViewTreeObserver()
                                    .addOnScrollChangedListener(
                                            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                                                @Override
                                                public void onScrollChanged() {
                                                    if (scrollView != null && (scrollView.getChildAt(0).getBottom()
                                                            <= (scrollView.getHeight() + scrollView.getScrollY()))
                                                            && !refreshing && page != 0) {
                                                        updateData();
                                                    }
                                                }
                                            }
                                    );

                            // MainActivity shows the server's total, not the size of this page.
                            countTrips = pager.getCount();
                            ((MainActivity)context).setProfileTripsCount(String.valueOf(countTrips));
                        } else {
                            showNoUpcomingTrips();
                        }
                    }
                }
            } else {
                showNoUpcomingTrips();
            }

            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);

        });
    }

    /**
     * Appends the page numbered page to the upcoming list; only the scroll listener starts it,
     * while page is nonzero and no request runs.
     */
    final void updateUpcomingData() {
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);
        new DataWebService().getUpcomingTrips(upcoming, page, (code, response) -> {
            if (tripBar != null) {
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }

            // A failed request leaves page unchanged, so the next scroll to the bottom asks for
            // the same page again.
            if (code == 200 && response != null) {
                if (response.getNext() != null) {
                    page = page + 1;
                } else {
                    page = 0;
                }

                if (response.getResults() != null) {
                    // Example: with 10 trips shown and 10 more returned, items 10 to 19 are
                    // reported as inserted.
                    int start = tripList.size();
                    tripList.addAll(response.getResults());
                    // The adapter is told the whole appended page.
                    tripsAdapter.notifyItemRangeInserted(start, response.getResults().size());
                }
            }
        });
    }

    /**
     * Same paging step as updateUpcomingData, through getTrips for userId.
     */
    final void updateData() {
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);

        new DataWebService().getTrips(userId, upcoming, page, (code, response) -> {
            if (tripBar != null) {
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }

            if (code == 200 && response != null) {
                if (response.getNext() != null) {
                    page = page + 1;
                } else {
                    page = 0;
                }

                if (response.getResults() != null) {
                    int start = tripList.size();
                    tripList.addAll(response.getResults());
                    tripsAdapter.notifyItemRangeInserted(start, response.getResults().size());
                }
            }
        });
    }

    private void showNoUpcomingTrips () {
        // Setting page to 0 stops scroll loads, and the count shown by MainActivity becomes 0.
        page = 0;

        ((MainActivity)context).setProfileTripsCount("0");

        if (linearNoUpcoming != null) {
            // On a profile the subtitle switches to the profile wording; otherwise the layout's
            // text stays.
            if (isProfile)
                textSubtitleNocontent.setText(getString(R.string.EmptyTable_ProfileTripsSubtitle));

            linearNoUpcoming.setVisibility(View.VISIBLE);
            tripBar.setVisibility(View.GONE);
            recyclerUpcomingTrips.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the trip id at position before onSwiped removes it from the adapter, so this call must
     * come first.
     */
    private void callDeleteTrip (int position) {
        new DataWebService().deleteUpcomingTrip(tripList.get(position).getId(),
                (code, response) -> {

                // 204 means the server deleted the trip; MainActivity then reloads the other trip
                // list, profile trips from the upcoming screen and upcoming trips from a profile.
                if (code == 204) {
                    if (!isProfile) {
                        ((MainActivity) context).reloadProfileTrips();
                    } else {
                        ((MainActivity) context).reloadUpcomingTrips();
                    }
                }
        });

        // The count drops at once, without waiting for the server's answer, and never goes below
        // 0; e.g. 3 becomes 2.
        if (countTrips > 0) {
            countTrips = countTrips - 1;
        } else {
            countTrips = 0;
        }

        ((MainActivity)context).setProfileTripsCount(String.valueOf(countTrips));
    }

    private void setUpItemTouchHelper() {
        // Drag flags of 0 disable moving; only left swipes are recognised.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {

            Drawable background;
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;

            // Drawables are created on the first draw and reused for later frames.
            private void init() {
                background = new ColorDrawable(Color.parseColor("#FF657E"));
                xMark = ContextCompat.getDrawable(context, R.drawable.ic_delete);
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                xMarkMargin = (int) context.getResources().getDimension(R.dimen.thumb_width);
                initiated = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Deletes on the server, then from the adapter, and shows the empty view when no
                // trips remain.
                int position = viewHolder.getAdapterPosition();
                // remove from adapter
                callDeleteTrip(position);
                tripsAdapter.deleteTrip(position);

                if (tripList.size() == 0) {
                    showNoUpcomingTrips();
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                View itemView = viewHolder.itemView;
                int itemHeight = itemView.getBottom() - itemView.getTop();

                // Skips drawing for a holder no longer bound to an adapter position, such as one
                // already removed.
                if (viewHolder.getAdapterPosition() == -1) {
                    return;
                }

                if (!initiated) {
                    init();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                // Left swiping gives negative dX, so the background spans from right plus dX to
                // right; e.g. right 1080 and dX -300 cover 780 to 1080.
                background.draw(c);

                // draw x mark
                int xMarkLeft = itemView.getRight() - xMarkMargin - xMark.getIntrinsicWidth();
                // The icon sits xMarkMargin from the right edge, and its intrinsic width is used
                // as its height too.
                int xMarkRight = itemView.getRight() - xMarkMargin;
                // Centres the icon vertically: an item 200 high with a 48-wide icon gives a top
                // offset of (200 - 48) / 2 = 76.
                int xMarkTop = itemView.getTop() + (itemHeight - xMark.getIntrinsicWidth())/2 ;
                int xMarkBottom = xMarkTop + xMark.getIntrinsicWidth();
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);

                // The default drawing, which translates the item by dX, runs after the background
                // so the item is painted over it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                        actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerUpcomingTrips);
    }

    /**
     * While the item animator runs after a deletion, fills the space between views sliding into
     * the removed item's place with the same background.
     */
    private void setUpAnimationDecoratorHelper() {
        recyclerUpcomingTrips.addItemDecoration(new RecyclerView.ItemDecoration() {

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

                // Nothing is painted when no animation is running.
                if (parent.getItemAnimator().isRunning()) {
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;

                    int left = 0;
                    int right = parent.getWidth();
                    int top = 0;
                    int bottom = 0;

                    // find the last view coming down and the first view coming up
                    int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        // Children are scanned in layout order: the last child with negative
                        // translation and the first with positive translation bound the gap.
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

                    // Each edge is the view's laid-out edge plus its current translation; e.g. a
                    // bottom of 400 with translation -100 puts the gap's top at 300.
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

                    // If neither kind of view was found, top and bottom stay 0 and the bounds are
                    // empty.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);
                }
                super.onDraw(c, parent, state);
            }

        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before unbind because unbinding sets scrollView to null.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        unbinder.unbind();
    }
}
