/*
 * Shows the user's blocked users in a vertical list that loads page by page from the web service,
 * and lets any row be unblocked. onCreate binds the views, sets up the back button and
 * pull-to-refresh, then calls getBlockedUsers. That method fetches page 1, builds the adapter and
 * adds a scroll listener, which calls updateData for each later page once the scroll view reaches
 * its bottom. The page and refreshing fields are shared by these callbacks and the listener: page
 * holds the next page to ask for, with 0 meaning none remain, and refreshing holds off a second
 * request while one is pending.
 */
package es.solnobex.chatripp.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.BlockedUsersAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.ui.chat.chat_entities.User;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersActivity extends AppCompatActivity {

    @BindView(R.id.button_back)     ImageView        buttonBack;
    @BindView(R.id.text_title)      TextView         textTitle;
    @BindView(R.id.relative_topbar) RelativeLayout   relativeTopbar;
    @BindView(R.id.recycler_blocked)RecyclerView     recyclerBlocked;
    @BindView(R.id.tripBar)         LottieAnimationView tripBar;
    @BindView(R.id.scrollView)      NestedScrollView scrollView;
    @BindView(R.id.swipeRefresh)    SwipeRefreshLayout swipeRefresh;

    Context context;
    BlockedUsersAdapter blockedUsersAdapter;

    private List<User> userList = new ArrayList<>();
    /**
     * Next page number to request. It is set to 1 before a full reload, incremented when the
     * server reports a next page, and set to 0 when it does not, which stops further loads.
     */
    private int        page     = 1;
    /**
     * True from the start of a request until its callback runs, so the scroll listener does not
     * start an overlapping load.
     */
    private boolean    refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);
        ButterKnife.bind(this);
        context = this;
        initListeners();
        getBlockedUsers();
    }

    private void initListeners(){
        buttonBack.setOnClickListener(view -> { finish(); });
        // Pull-to-refresh reloads from page 1, and the spinner is stopped in that request's
        // callback.
        swipeRefresh.setOnRefreshListener(() -> getBlockedUsers());

    }

    private void getBlockedUsers(){
        // A full reload always restarts at page 1, whatever page earlier scrolling reached.
        page = 1;
        tripBar.setVisibility(View.VISIBLE);
        refreshing = true;
        new DataWebService().getBlockedUsers(page, (statusCode, pager) -> {
            if(tripBar != null){
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }
            // Only a 200 with a non-null pager changes the list; on any other status the rows
            // already shown stay as they were.
            if(statusCode == 200 && tripBar != null){
                if(pager != null){
                    // Example: page 1 returns a next link, so page becomes 2 and the next
                    // bottom-of-scroll loads page 2; if page 2 has no next link, page becomes 0
                    // and loading stops.
                    if(pager.getNext() != null){
                        page++;
                    }else {
                        page = 0;
                    }
                    // With a zero count the adapter is neither built nor replaced, and no scroll
                    // listener is added.
                    if(pager.getCount() != 0) {
                        userList = pager.getResults();
                        initBlockedList();
                        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                            // The bottom is reached when the bottom edge of the first child fits
                            // within the view height plus the scroll offset; for example, a child
                            // bottom of 1500 with height 800 and scrollY 700 triggers a load.
                            if (scrollView != null && scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY()) &&
                                    !refreshing && page != 0) {

                                updateData();
                            }
                        });
                    }
                }
            }
            // The refresh spinner is cleared whether or not the request succeeded.
            if(swipeRefresh != null){
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void updateData(){
        // Set before the request is sent so that scroll events during loading are ignored.
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);
        new DataWebService().getBlockedUsers(page, (code, pager) -> {
            if(tripBar != null){
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }
            // Uses the same page bookkeeping as the first load: a next link advances page, and its
            // absence sets it to 0.
            if (code == 200 && pager != null) {
                if(pager.getNext() != null){
                    page++;
                }else{
                    page = 0;
                }
                if (pager.getResults() != null) {

                    // Example: with 20 rows shown and 10 results returned, the list grows to 30
                    // and rows 20 to 29 are reported as inserted.
                    userList.addAll(pager.getResults());
                    // The whole page is announced as inserted after the rows already shown.
                    blockedUsersAdapter.notifyItemRangeInserted(userList.size() - pager.getResults().size(),
                            pager.getResults().size());
                }
            }
        });
    }

    private void initBlockedList(){
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        blockedUsersAdapter = new BlockedUsersAdapter(context,
                userList,
                new BlockedUsersAdapter.InterfaceBlockedUsersAdapter() {
                    @Override
                    public void unblockprofile(User u, int position) {
                        // The row is removed locally before the server call, and the call's
                        // response is not inspected, so the row stays gone whatever the server
                        // answers.
                        userList.remove(position);
                        blockedUsersAdapter.notifyItemRemoved(position);
                        // Rebinding from position onward keeps the positions held by later rows in
                        // step with the shortened list.
                        blockedUsersAdapter.notifyItemRangeChanged(position, userList.size());
                        callUnblockUser(u.getId());
                    }

                    @Override
                    public void selectProfile(User user) { }
                });

        // The adapter is attached only while the recycler view is still bound.
        if(recyclerBlocked != null) {
            recyclerBlocked.setLayoutManager(linearlayoutmanager);
            recyclerBlocked.setAdapter(blockedUsersAdapter);
        }
    }

    /**
     * Sends the unblock request for the given id; the callback does nothing with the result.
     */
    public void callUnblockUser(String profileBlockId) {
        new DataWebService().postUnblockUser(profileBlockId, (statusCode, response) -> { });
    }

}
