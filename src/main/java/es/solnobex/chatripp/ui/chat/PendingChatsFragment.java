/*
 * Shows pending chats in a paged list with pull-to-refresh and loading at the end of the scroll.
 * getPendingChatList reloads page 1. When there are results it builds a new adapter over the
 * returned list and replaces the scroll listener; updateData appends further pages to that same
 * list. Both loads and the listener share page and refreshing: page 0 means the last page has been
 * reached, and refreshing blocks overlapping fetches. Tapping a chat opens a profile through the
 * hosting MainActivity.
 */
package es.solnobex.chatripp.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ChatListAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.ui.chat.chat_entities.User;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PendingChatsFragment extends Fragment {
  @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.recycler_chats) RecyclerView recyclerChats;
  @BindView(R.id.tripBar) ProgressBar tripBar;
  @BindView(R.id.scrollView) NestedScrollView scrollView;
  @BindView(R.id.linear_no_chats) LinearLayout linearNoChats;
  @BindView(R.id.text_title_nocontent) TextView textTitleNocontent;
  @BindView(R.id.text_title_subtitle) TextView textTitleSubtitle;

  private Unbinder unbinder;

  private long mLastClickTime = 0;
  private int page              = 1;
  private boolean refreshing    = false;

  private ChatListAdapter chatListAdapter;
  private Context context;
  private List<Chat> chatList = new ArrayList<>();
  /**
   * Kept so that the previous listener can be removed before each successful refresh adds a new
   * one.
   */
  private ViewTreeObserver.OnScrollChangedListener scrollListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pending_chats, container, false);
    unbinder = ButterKnife.bind(this, view);
    context = getActivity();

    getPendingChatList();

    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        getPendingChatList();
      }
    });

    return view;
  }

  /**
   * Runs on view creation and on every swipe refresh.
   */
  public void getPendingChatList() {
    page = 1;
    refreshing = true;

    new DataWebService().getPendingChats(page, (code, pager) -> {
      if (code == HttpURLConnection.HTTP_OK) {
        refreshing = false;
        if (pager != null) {
          if (pager.getNext() != null) {
            page++;
          } else {
            page = 0;
          }

          // With a zero count, the empty state is shown and the list is hidden instead of being
          // rebuilt.
          if (pager.getCount() != 0) {
            // chatList is replaced by the server's list, not cleared, and the new adapter is built
            // over it. updateData then appends to the list that adapter shows.
            chatList = pager.getResults();
            loadChats(chatList);
            // Each successful refresh replaces the scroll listener; it checks the page and
            // refreshing state shared on the fragment.
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = () -> {
              if (scrollView != null && scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                if(!refreshing && page != 0) {
                  // pager here is the first page captured when this listener was created, so this
                  // check stays the same until the next refresh. page != 0 is what tracks the end
                  // of paging.
                  if (pager.getNext() != null) {
                    updateData();
                  }
                }
              }
            };
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
          } else {
            showNoChats();
          }
        }
      } else {
        // After a failed response, refreshing stays true, which blocks scroll loads until a later
        // refresh succeeds.
        showNoChats();
      }

      // The swipe spinner is stopped for every response, and tripBar is hidden without a null
      // check.
      if (swipeRefresh != null) {
        swipeRefresh.setRefreshing(false);
      }

      tripBar.setVisibility(View.GONE);
    });
  }

  private void updateData() {
    refreshing = true;
    tripBar.setVisibility(View.VISIBLE);

    new DataWebService().getPendingChats(page, (code, pager) -> {
      if (tripBar != null) {
        tripBar.setVisibility(View.GONE);
        refreshing = false;
      }

      if (code == 200 && pager != null && pager.getResults() != null) {
        chatList.addAll(pager.getResults());
        // Example: if the list held 20 chats and this page adds 10, the inserted range starts at
        // 30 - 10 = 20 and covers 10 items.
        chatListAdapter.notifyItemRangeInserted(chatList.size() - pager.getResults().size(), pager.getResults().size());

        if (pager.getNext() != null) {
          page++;
        } else {
          page = 0;
        }
      }
    });
  }

  private void loadChats(List<Chat> chatList) {
    if (linearNoChats != null) {
      linearNoChats.setVisibility(View.GONE);
      recyclerChats.setVisibility(View.VISIBLE);
    }

    initChats(chatList);
  }

  /**
   * Creates a new layout manager and a new adapter on every successful refresh.
   */
  private void initChats(List<Chat> chatList) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

    chatListAdapter = new ChatListAdapter(context, chatList, chat -> {
      // If someone else created the chat, opens the creator's profile. Otherwise opens each
      // pending user who is not the current user.
      if (!chat.getCreator().getId().equals(App.preferences.getUserId())) {
        ((MainActivity) context).openOtherProfile(chat.getCreator().getId());
      } else {
        for (User user: chat.getPending_users()) {
          if (!user.getId().equals(App.preferences.getUserId())) {
            ((MainActivity) context).openOtherProfile(user.getId());
          }
        }
      }
    });

    if (recyclerChats != null) {
      recyclerChats.setLayoutManager(linearLayoutManager);
      recyclerChats.setAdapter(chatListAdapter);
    }
  }

  private void showNoChats() {
    if (linearNoChats != null) {
      linearNoChats.setVisibility(View.VISIBLE);
      recyclerChats.setVisibility(View.GONE);
    }
  }
}
