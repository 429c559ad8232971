package es.solnobex.chatripp.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ChatListAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows the active chats as a paged list with pull-to-refresh, swipe-left to leave a group after
 * confirmation, and a painted gap behind rows while removals animate.
 */
public class ActiveChatsFragment extends Fragment {


    private Context context;

    private ChatListAdapter chatListAdapter;

    private Unbinder unbinder;

    /**
     * Timestamp of the last accepted row tap, from SystemClock.elapsedRealtime(), used to ignore
     * taps less than 1000 ms apart.
     */
    private long mLastClickTime = 0;

    @BindView(R.id.recycler_chats)
    RecyclerView recyclerChats;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tripBar)
    ProgressBar tripBar;

    @BindView(R.id.text_title_nocontent)
    TextView textTitleNocontent;
    @BindView(R.id.text_title_subtitle)
    TextView textTitleSubtitle;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.linear_no_chats)
    LinearLayout linearNoChats;

    /**
     * Next page to request; 0 means the server reported no next page, so the scroll listener stops
     * asking for more.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so reaching the bottom does not fire a second load for
     * the same page.
     */
    private boolean refreshing = false;
    /**
     * Set on each swipe so the dismiss listener restores the swiped row when the dialog is closed
     * by the cancel button, back or a tap outside; the confirm button clears it.
     */
    private boolean canceled = false;

    private List<Chat> chatList = new ArrayList<>();
    private ViewTreeObserver.OnScrollChangedListener scrollListener;



    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_active_chats, container, false);

        //Instancio ButterKnife
        unbinder = ButterKnife.bind(this, root);

        //Recojo el context de la Activity
        context = getActivity();

        // Loads the first page straight away; pull-to-refresh runs the same call, which resets
        // paging to page 1.
        getChatList();

        swipeRefresh.setOnRefreshListener(() -> {
            getChatList();
        });


        return root;
    }

    /**
     * Builds a new layout manager and adapter each time, so every first-page load replaces the
     * whole list; the touch helper and decoration are attached on the first load only.
     */
    private void initChats(List<Chat> chats) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        chatListAdapter = new ChatListAdapter(context, chats, chat -> {
            // Drops a tap if the previous accepted tap was under one second ago, e.g. taps at 5000
            // ms and 5600 ms open only one chat.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                return;
            mLastClickTime = SystemClock.elapsedRealtime();



            // Only chats with no pending users open; tapping any other row does nothing.
            if(chat.getPending_users().size() < 1)
                ((MainActivity)context).openChat(chat);


        });

        // The view may already be unbound when a response arrives, so setup is skipped when the
        // bound field is null.
        if(recyclerChats != null) {
            recyclerChats.setLayoutManager(layoutManager);
            recyclerChats.setAdapter(chatListAdapter);
            if (recyclerChats.getItemDecorationCount() == 0) {
                setUpItemTouchHelper();
                setUpAnimationDecoratorHelper();
            }
        }



    }

    private void loadChats(List<Chat> chats){
        if(linearNoChats != null){
            linearNoChats.setVisibility(View.GONE);
            recyclerChats.setVisibility(View.VISIBLE);
        }

        initChats(chats);


    }




    public void getChatList() {
        // Always restarts from page 1, which discards whatever paging state the scroll listener
        // had.
        page = 1;
        refreshing = true;
        recyclerChats.setVisibility(View.GONE);
        tripBar.setVisibility(View.VISIBLE);
        DataWebService service = new DataWebService();
        service.getActiveChats(page, (responseCode, object) -> {
            if(responseCode == 200){
                refreshing = false;
                if(object != null) {
                    // With a next page the counter moves to 2; without one it becomes 0 to mark
                    // the end.
                    if(object.getNext() != null){
                        page++;
                    }else page = 0;
                    if(object.getCount() != 0) {
                        // Replaces the list reference, so later appends and swipe removals act on
                        // this page's results list.
                        chatList = object.getResults();

                        loadChats(chatList);


                        // Each successful load replaces the scroll listener with one that keeps
                        // this response and checks its getNext() too.
                        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                        scrollListener = () -> {
                            if(scrollView != null){
                                final View view = scrollView.getChildAt(0);
                                // Distance from the bottom of the content to the bottom of the
                                // visible area; 0 or less means the user has scrolled to the end.
                                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                                        .getScrollY()));

                                if (diff <= 0 && !refreshing && page != 0 && object.getNext() != null) { // has reached the bottom
                                    updateData();
                                }
                            }


                        };
                        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                    }else{
                        showNoChats();
                    }
                }
            }else{
                showNoChats();
            }

            // Stops the pull-to-refresh spinner whatever the outcome, including error codes.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            tripBar.setVisibility(View.GONE);

        });
    }

    private void showNoChats(){
        if(linearNoChats != null){
            linearNoChats.setVisibility(View.VISIBLE);
            recyclerChats.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the next page to chatList in place; the caller guarantees page is non-zero and no
     * other load is running.
     */
    private void updateData() {
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);
        DataWebService service = new DataWebService();
        service.getActiveChats(page,  (responseCode, object) -> {
            // refreshing is cleared only while the view is still bound, so after unbinding no
            // further page loads are triggered.
            if(tripBar != null){
                tripBar.setVisibility(View.GONE);
                refreshing = false;
            }
            if(responseCode == 200){
                if(object != null) {
                    if (object.getResults() != null) {
                        chatList.addAll(object.getResults());
                        chatListAdapter.notifyItemRangeInserted(chatList.size() - object.getResults().size(), object.getResults().size());
                        if(object.getNext() != null){
                            page++;
                        }else page = 0;

                    }
                }
            }

        });
    }




    private void setUpItemTouchHelper() {

        // Swipe left only; dragging to reorder is disabled because onMove always returns false.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // we want to cache these and not allocate anything repeatedly in the onChildDraw method
            Drawable background;
            Drawable xMark;
            int xMarkMargin;
            // Drawables are created lazily on the first draw, when context is known to be set.
            boolean initiated;

            private void init() {
                background = new ColorDrawable(Color.parseColor("#FF657E"));
                xMark = ContextCompat.getDrawable(context, R.drawable.ic_exit);
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                xMarkMargin = (int) context.getResources().getDimension(R.dimen.thumb_width);
                initiated = true;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows of view type 0 cannot be swiped; the other types use the default left
                // swipe.
                if (viewHolder.getItemViewType() == 0)
                    return 0;
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
                // Position is read once here and used by the dialog callbacks, which assume the
                // list has not changed while the dialog is open.
                final int swipedPosition = viewHolder.getAdapterPosition();
                canceled = true;

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_confirm);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                final TextView title = dialog.findViewById(R.id.text_title);
                final TextView subtitle = dialog.findViewById(R.id.text_subtitle);
                final TextView buttonExit = dialog.findViewById(R.id.button_exit);
                final TextView buttonContinue = dialog.findViewById(R.id.button_continue);

                title.setText(getString(R.string.Popup_LeaveGroupTitle));
                subtitle.setText(getString(R.string.Popup_LeaveGroupSubtitle));
                buttonExit.setText(getString(R.string.Common_Cancel));
                buttonContinue.setText(getString(R.string.Popup_LeaveGroupTitle));

                //Set listeners
                buttonExit.setOnClickListener(v -> {
                    canceled = true;
                    dialog.dismiss();
                });

                buttonContinue.setOnClickListener(v -> {

                    // The leave request is sent before the local removal; its response is ignored,
                    // so the row goes even if the server call fails.
                    callExitChatGroup(chatList.get(swipedPosition).getId());

                    chatList.remove(swipedPosition);
                    chatListAdapter.notifyItemRemoved(swipedPosition);
                    canceled = false;



                    dialog.dismiss();
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A cancelled swipe leaves the row drawn off screen, so notifyItemChanged
                        // rebinds it back into place. It is posted so it runs after the dismiss
                        // finishes.
                        if(canceled) {
                            // Reset the swipe view
                            recyclerChats.post(new Runnable() {
                                @Override
                                public void run() {
                                    chatListAdapter.notifyItemChanged(swipedPosition);
                                }
                            });
                        }
                    }
                });

                //Show dialog
                dialog.show();
            }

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
                if(viewHolder.getItemViewType() == 1) {
                    // dX is negative for a left swipe, so the red area spans from the row's right
                    // edge back by the distance swiped.
                    background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    background.draw(c);

                    // draw x mark

                    int itemHeight = itemView.getBottom() - itemView.getTop();
                    int intrinsicWidth = xMark.getIntrinsicWidth();
                    // Width is used as the height too, so the mark is drawn as a square.
                    int intrinsicHeight = xMark.getIntrinsicWidth();

                    int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                    int xMarkRight = itemView.getRight() - xMarkMargin;
                    // Centres the mark vertically, e.g. a row 100 px tall and a 24 px mark give a
                    // top offset of 38.
                    int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                    int xMarkBottom = xMarkTop + intrinsicHeight;
                    xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                    xMark.draw(c);

                }


                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerChats);
    }


    /**
     * Fire-and-forget leave request; the callback is empty, so the result and errors are not
     * handled.
     */
    private void callExitChatGroup(String uuid){
        DataWebService service = new DataWebService();
        service.exitChat(uuid, (responseCode, object) -> {

        });
    }



    /**
     * While removal animations run, fills the gap between rows that move down and rows that move
     * up with the same red as the swipe background.
     */
    private void setUpAnimationDecoratorHelper() {
        recyclerChats.addItemDecoration(new RecyclerView.ItemDecoration() {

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
                    int lastViewComingDown = -1;
                    int firstViewComingUp = -1;

                    // this is fixed
                    int left = 0;
                    int right = parent.getWidth();

                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = i;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == -1) {
                                firstViewComingUp = i;
                            }
                        }
                    }


                    if (firstViewComingUp == -1 && lastViewComingDown == -1) {
                        // nothing is animating
                        // so baseline should be zero but it should't be painted here anyway because we just need to paint in between items
                        top = bottom = 0;
                    } else if (firstViewComingUp == -1) {
                        // last view that is coming down will not have anything above it
                        // so baseline should be that view's top and bottom
                        View lastViewComingDownView = parent.getLayoutManager().getChildAt(lastViewComingDown);

                        // Bottom edge of the lowest row moving down, including its current
                        // translation; the fill runs from there to that row's final bottom.
                        int upperRect = lastViewComingDownView.getBottom() + (int) lastViewComingDownView.getTranslationY();


                        top = upperRect;
                        bottom = lastViewComingDownView.getBottom();

                    } else if (lastViewComingDown == -1) {
                        // first view that is coming up will not have anything below it
                        // so baseline should be that view's top and bottom

                        View firstViewComingUpView = parent.getLayoutManager().getChildAt(firstViewComingUp);

                        // Top edge of the highest row moving up, including its translation; the
                        // fill runs from its final top down to here.
                        int lowerRect = firstViewComingUpView.getTop() + (int) firstViewComingUpView.getTranslationY();

                        top = firstViewComingUpView.getTop();
                        bottom = lowerRect;

                    } else {
                        // we have views animating up and down
                        // so baseline should be in between the lowest item coming up
                        // and the highest item coming down

                        // currently animating up
                        View firstViewComingUpView = parent.getLayoutManager().getChildAt(firstViewComingUp);

                        // currently animating down
                        View lastViewComingDownView = parent.getLayoutManager().getChildAt(lastViewComingDown);

                        int upperRect = lastViewComingDownView.getBottom() + (int) lastViewComingDownView.getTranslationY();
                        int lowerRect = firstViewComingUpView.getTop() + (int) firstViewComingUpView.getTranslationY();

                        top = upperRect;
                        bottom = lowerRect;
                    }

                    // just paint it already
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);
                }

                super.onDraw(c, parent, state);
            }
        });
    }
}
