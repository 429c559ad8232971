/*
 * Shows the user's notifications as a paged list. onCreateView binds the views and loads page 1, a
 * swipe reloads from page 1, and scrolling the NestedScrollView to its bottom fetches the next
 * page through updateData. The fields page and refreshing are shared by the first load, the scroll
 * listener and each append: page holds the next page to request, or 0 when no more should be
 * loaded, and refreshing blocks a second request while one is pending. Adapter callbacks either
 * remove the item and then call the web service, or navigate through MainActivity or
 * FullScreenActivity.
 */
package es.solnobex.chatripp.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.NotificationsAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Notification;
import es.solnobex.chatripp.ui.media.FullScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment{

    @BindView(R.id.text_title) TextView textTitle;
    @BindView(R.id.linear_no_notifications) LinearLayout linearNoNotifications;
    @BindView(R.id.recycler_notifications) RecyclerView recyclerNotifications;
    @BindView(R.id.tripBar) LottieAnimationView tripBar;
    @BindView(R.id.scrollView) NestedScrollView scrollView;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;


    private Unbinder unbinder;
    private Context context;
    /**
     * Backing list for the adapter. Each first-page load replaces the reference and updateData
     * appends to it, so the adapter must be built over the current reference.
     */
    private List<Notification> notificationList = new ArrayList<>();
    private NotificationsAdapter notificationsAdapter;
    /**
     * Next page to request. For example, a first load of page 1 whose response has a next link
     * leaves it at 2. A value of 0 stops the scroll listener from requesting more.
     */
    int page = 1;
    /**
     * True while a request from getNotifications or updateData is pending, so repeated scroll
     * events at the bottom do not start overlapping page requests.
     */
    boolean refreshing = false;
    private String search = "";
    /**
     * Kept so the same listener instance can be removed again.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter callbacks cast this to MainActivity, so under any other host activity those
        // casts throw ClassCastException.
        context = getActivity();

        initListeners();
        getNotifications();

        return view;
    }

    public void initListeners() {
        // A pull reruns the full first-page load, and that load's callback stops the spinner.
        swipeRefresh.setOnRefreshListener(() -> {
            getNotifications();
        });
    }

    /**
     * Loads page 1 and rebuilds the list. Resetting page to 1 first makes a refresh always start
     * from the top. The callback null-checks the bound views because onDestroyView may have
     * cleared them before the response arrives.
     */
    private void getNotifications() {
        page = 1;
        tripBar.setVisibility(View.VISIBLE);
        refreshing = true;
       DataWebService dataWebService = new DataWebService();
       dataWebService.getNotifications(page, (code, data) -> {
            if (code == 200) {
                if (tripBar != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;
                    if (data != null) {
                        // With a next link, page becomes 2 after this first page. Without one it
                        // becomes 0, so no further page is requested.
                        if (data.getNext() != null) page++;
                        else page = 0;

                        // A count of 0 shows the empty state. A 200 response with null data
                        // changes neither view.
                        if (data.getCount() != 0) {
                            if (linearNoNotifications != null) {
                                linearNoNotifications.setVisibility(View.GONE);
                                recyclerNotifications.setVisibility(View.VISIBLE);
                            }

                            // The reference is replaced with the server's results, so a new
                            // adapter is built over it rather than notifying the old one.
                            notificationList = data.getResults();
                            initNotifications();

                            // Each successful load, including each swipe refresh, replaces the
                            // previous load's scroll listener; onDestroyView removes the last one.
                            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                                @Override
                                public void onScrollChanged() {
                                    if (scrollView != null) {
                                        // The bottom is reached when the child's bottom edge is at
                                        // or above the visible bottom. For example, child bottom
                                        // 2000, height 800 and scrollY 1200 give 2000 <= 2000,
                                        // which loads the next page.
                                        if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                                            // refreshing stops duplicate requests while scroll
                                            // events keep arriving, and page 0 marks that no more
                                            // pages exist.
                                            if (!refreshing) {
                                                if (page != 0) {
                                                    updateData();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else showNoNotifications();
                    }
                }
            } else showNoNotifications();
           // Runs for every response, success or failure, so the pull-to-refresh spinner stops
           // each time.
           if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
        });
    }

    /**
     * Appends the page held in page to notificationList and advances page the same way
     * getNotifications does. On failure or null data, page and the list stay unchanged, so the
     * next scroll to the bottom requests the same page again.
     */
    final void updateData() {
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);
        DataWebService dataWebService = new DataWebService();
        dataWebService.getNotifications(page, (code, data) -> {
            if (tripBar != null) {
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }
            if (code == 200 && data != null) {
                if (data.getNext() != null) page++;
                else page = 0;

                if (data.getResults() != null) {
                    // start is the index of the first new row. For example, 10 existing items plus
                    // 10 fetched inserts positions 10 to 19 without rebinding the earlier rows.
                    int start = notificationList.size();
                    notificationList.addAll(data.getResults());
                    notificationsAdapter.notifyItemRangeInserted(start, data.getResults().size());
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current notificationList and wires the item actions. Because
     * it runs after each first-page load, a swipe refresh replaces the adapter instead of updating
     * the old one.
     */
    private void initNotifications() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        notificationsAdapter = new NotificationsAdapter(context, notificationList, new NotificationsAdapter.InterfaceNotificationListAdapter() {
            @Override
            public void joinChat(Notification notification, int position) {
                // The item is removed by object but notified by position, so position must be its
                // index in notificationList. The removal happens before the server call and is not
                // undone if that call fails.
                notificationList.remove(notification);
                notificationsAdapter.notifyItemRemoved(position);
                // Removing the last item shows the empty state, which also sets page to 0 so the
                // scroll listener loads nothing more.
                if (notificationList.size() < 1) showNoNotifications();
                DataWebService dataWebService = new DataWebService();
                dataWebService.acceptChatRequest(notification.getData().getId(), (code, data) -> {
                    // MainActivity reloads its chat data only when the join succeeds.
                    if (code == 200) {
                        ((MainActivity) context).reloadChat(true);
                    }
                });
            }

            @Override
            public void openProfile(String id, int position) {
                ((MainActivity) context).openOtherProfile(id);
            }

            @Override
            public void openTrip(Notification notification, int position) {
                Bundle bundle = new Bundle();
                // The trip is passed to openTripDetail both whole, in the bundle, and by its id.
                bundle.putSerializable("trip", notification.getData().getTrip());
                ((MainActivity) context).openTripDetail(notification.getData().getTrip().getId(), null, bundle);
            }

            @Override
            public void openMedia(Notification notification, int position) {
                Intent intent = new Intent(context, FullScreenActivity.class);
                intent.putExtra("mediaId", notification.getData().getMedia());
                startActivity(intent);
            }

            @Override
            public void acceptFriend(Notification notification, int position) {
                // Like joinChat, the item is removed before the request and the result of
                // callAcceptFriend is ignored.
                notificationList.remove(notification);
                notificationsAdapter.notifyItemRemoved(position);
                if (notificationList.size() < 1) showNoNotifications();

                callAcceptFriend(notification.getData().getRequester().getId(), notification.getId());
            }

            @Override
            public void rejectFriend(Notification notification, int position) {
                notificationList.remove(notification);
                notificationsAdapter.notifyItemRemoved(position);
                if (notificationList.size() < 1) showNoNotifications();

                callRejectFriend(notification.getData().getRequester().getId(), notification.getId());
            }
        });

        if (recyclerNotifications != null) {
            recyclerNotifications.setLayoutManager(layoutManager);
            recyclerNotifications.setAdapter(notificationsAdapter);
        }
    }

    private void callAcceptFriend (String requesterId, String notificationId) {
        DataWebService dataWebService = new DataWebService();
        dataWebService.acceptFriend(requesterId, notificationId, (code, data) -> {

        });
    }

    private void callRejectFriend (String requesterId, String notificationId) {
        DataWebService dataWebService = new DataWebService();
        dataWebService.rejectFriend(requesterId, notificationId, (code, data) -> {

        });
    }

    /**
     * Shows the empty state and sets page to 0, which disables paging until getNotifications
     * resets it to 1. The null check covers calls that arrive after the views are unbound.
     */
    private void showNoNotifications() {
        page = 0;
        if (linearNoNotifications != null) {
            linearNoNotifications.setVisibility(View.VISIBLE);
            tripBar.setVisibility(View.GONE);
            recyclerNotifications.setVisibility(View.GONE);
        }
    }

    public static Fragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run before unbinder.unbind() sets scrollView to null. After unbind every bound
        // field is null, which is why the network callbacks null-check them.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        unbinder.unbind();
    }
}
