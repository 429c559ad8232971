/*
 * Shows a paged list of a user's friends. onCreateView takes the target user from the arguments,
 * or the signed-in user when there are none, and then shows a blocked notice, hides the loader, or
 * calls getFriends. getFriends loads page 1, builds the adapter and registers a scroll listener
 * that calls updateData for later pages once the bottom of the NestedScrollView is reached. The
 * page, maxCount and refreshing fields are shared by both loaders: refreshing gates the scroll
 * trigger while a request is in flight, and page 0 marks that there is nothing to page.
 * Pull-to-refresh repeats getFriends unless the user is blocked.
 */
package es.solnobex.chatripp.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import es.solnobex.chatripp.adapters.ProfilesAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.Profile;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FriendsFragment extends Fragment {

  /**
   * These views are set by ButterKnife in onCreateView and nulled by unbind in onDestroyView,
   * which is why the asynchronous callbacks check them for null.
   */
  @BindView(R.id.recycler_friends)
  Container recyclerFriends;
  @BindView(R.id.tripBar)
  LottieAnimationView tripBar;
  @BindView(R.id.image_nocontent)
  ImageView imageNocontent;
  @BindView(R.id.text_title_nocontent)
  TextView textTitleNocontent;
  @BindView(R.id.text_subtitle_nocontent)
  TextView textSubtitleNocontent;
  @BindView(R.id.linear_no_friends)
  LinearLayout linearNoFriends;
  @BindView(R.id.scrollView)
  NestedScrollView scrollView;
  @BindView(R.id.swipeRefresh)
  SwipeRefreshLayout swipeRefresh;
  /**
   * Holds the hosting activity, which is cast to MainActivity for navigation and for reporting the
   * friends count.
   */
  private Context context;

  private Unbinder unbinder;

  private ProfilesAdapter profilesAdapter;
  /**
   * This is the list given to the adapter: getFriends replaces it with the first page and
   * updateData appends to it.
   */
  private List<Profile> friendsList = new ArrayList<>();

  // PAGINATION
  private boolean refreshing = false;
  /**
   * Holds the next page to request. getFriends resets it to 1, and showNoFriends sets it to 0,
   * which stops scroll-triggered loading.
   */
  private int page = 1;
  /**
   * Holds the total count reported by the server. More pages are requested while
   * friendsList.size() < maxCount; with a count of 45 and 20 rows per page, page goes 1 → 2 → 3
   * and stays at 3 once 45 rows are loaded.
   */
  private int maxCount = 20;
  private int currentCount = 0;
  private String userId = "";
  private Profile profile;
  private int countFriends = 0;

  /**
   * Taken from the passed profile; it disables pull-to-refresh and selects the blocked notice.
   */
  private boolean isBlocked = false;
  private boolean isFriend = false;

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View v = inflater.inflate(R.layout.fragment_friends, container, false);
    unbinder = ButterKnife.bind(this, v);
    context = getActivity();

    // When arguments are given, "profile" must be present (requireNonNull throws otherwise), and
    // "userId" must be too, since it is dereferenced below.
    if (getArguments() != null) {
      userId = getArguments().getString("userId");
      profile = (Profile) getArguments().getSerializable("profile");
      isFriend = getArguments().getBoolean("isFriend");
      isBlocked = Objects.requireNonNull(profile).isIs_blocked();
    } else {
      // Without arguments, profile stays null; getFriends() loads the friends of userId.
      userId = App.preferences.getUserId();
    }

    // Friends are loaded only for the user's own profile or for a friend. Otherwise the loader is
    // hidden, and for a blocked user the count is reset to "0" and the no-content panel is reused
    // as a blocked notice.
    if (!userId.equals(App.preferences.getUserId()) && !isFriend) {
      tripBar.setVisibility(View.GONE);

      if (isBlocked) {
        ((MainActivity) context).setProfileFriendsCount("0");
        tripBar.setVisibility(View.GONE);
        imageNocontent.setImageResource(R.drawable.ic_blocked);
        textTitleNocontent.setVisibility(View.GONE);
        textSubtitleNocontent.setText(
          "This user is blocked. You can't see its content or chat unless you unblock it."
        );
        linearNoFriends.setVisibility(View.VISIBLE);
      }
    } else {
      getFriends();
    }

    initListeners();

    return v;
  }

  private void showBlockedUser() {
  }

  public static Fragment newInstance() {
    return new FriendsFragment();
  }

  private void initListeners() {
    // For a blocked user getFriends is never called, so the spinner has to be stopped here or it
    // would keep spinning.
    swipeRefresh.setOnRefreshListener(() -> {
      if (isBlocked) {
        swipeRefresh.setRefreshing(false);
      } else {
        getFriends();
      }
    });
  }

  private void initFriends() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(
      context,
      RecyclerView.VERTICAL,
      false
    );
    // Selecting a row opens that user's profile, and the chat button sends a request for that
    // profile.
    profilesAdapter =
      new ProfilesAdapter(
        context,
        friendsList,
        new ProfilesAdapter.InterfaceProfilesAdapter() {
          @Override
          public void selectProfile(Profile profile) {
            ((MainActivity) context).openOtherProfile(profile.getId());
          }

          @Override
          public void sendChatRequest(String profileId) {
            DataWebService webservice = new DataWebService();
            webservice.sendChatRequest(
              profileId,
              null,
              null,
              null,
              (code, result) -> {
                // On 200 the result is a Chat. With no pending users the chat is already usable
                // and opens directly; otherwise a toast confirms the request was sent. Other codes
                // are ignored.
                if (code == 200) {
                  Chat c = (Chat) result;
                  if (c.getPending_users().size() < 1) {
                    ((MainActivity) context).openChat(c);
                  } else {
                    Toast
                      .makeText(
                        context,
                        getString(R.string.Chat_RequestSent),
                        Toast.LENGTH_LONG
                      )
                      .show();
                  }
                }
              }
            );
          }
        }
      );
    // The view may have been unbound by the time this runs from a callback.
    if (recyclerFriends != null) {
      recyclerFriends.setLayoutManager(layoutManager);
      recyclerFriends.setAdapter(profilesAdapter);
    }
  }

  /**
   * Always restarts at page 1, and sets refreshing first so that the scroll listener cannot start
   * updateData while this request runs.
   */
  public void getFriends() {
    // PAGINATION
    page = 1;
    // Mostrar progressBar
    tripBar.setVisibility(View.VISIBLE);
    // Bloquear paginación durante carga
    refreshing = true;
    DataWebService webservice = new DataWebService();
    webservice.getFriends(userId, page, (code, result) -> {
      if (code == 200) {
        // Ocultar progressBar
        if (tripBar != null) {
          tripBar.setVisibility(View.GONE);
          // Desbloquear paginación
          refreshing = false;
          Pager<Profile> response = result;
          if (response != null) {
            if (response.getCount() != 0) {
              if (linearNoFriends != null) {
                linearNoFriends.setVisibility(View.GONE);
                recyclerFriends.setVisibility(View.VISIBLE);
              }
              // The first page replaces the list, and the server's total becomes the paging limit.
              friendsList = response.getResults();
              // PAGINATION
              maxCount = response.getCount();
              if (friendsList.size() < maxCount) {
                page = page + 1;
              }
              // This is the same condition onCreateView uses to decide whether to load at all.
              if (
                userId.equals(App.preferences.getUserId()) || isFriend
              ) {
                initFriends();
              }
              scrollView
                .getViewTreeObserver()
                .addOnScrollChangedListener(
                  new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                      if (scrollView != null) {
                        // The bottom is reached when the content's bottom edge fits inside the
                        // visible window. For example, a child bottom of 3000 with a height of
                        // 1200 and a scrollY of 1800 gives 3000 <= 3000.
                        if (
                          (
                            scrollView.getChildAt(0).getBottom() <=
                            (scrollView.getHeight() + scrollView.getScrollY())
                          )
                        ) {
                          // Al llegar al final, si no está cargando y quedan amigos por mostrar, se pide la siguiente página
                          if (!refreshing && page != 0) {
                            if (friendsList.size() < maxCount) {
                              updateData();
                            }
                          }
                        }
                      }
                    }
                  }
                );
              // The reported figure is the server's total, not the number of rows loaded so far.
              int friends = response.getCount();
              countFriends = friends;
              ((MainActivity) context).setProfileFriendsCount(
                  String.valueOf(friends)
                );
            } else {
              showNoFriends();
            }
          }
        }
      } else {
        showNoFriends();
      }
      // Ends the pull-to-refresh spinner for every response, whether it succeeded or not.
      if (swipeRefresh != null) {
        swipeRefresh.setRefreshing(false);
      }
    });
  }

  /**
   * Fetches the page held in page and appends it. Setting refreshing first keeps further scroll
   * events from issuing duplicate requests.
   */
  private void updateData() {
    refreshing = true;
    tripBar.setVisibility(View.VISIBLE);
    DataWebService webservice = new DataWebService();
    webservice.getFriends(userId, page, (code, result) -> {
      // The flags are cleared before the code is checked. A failed page leaves page unchanged, so
      // scrolling to the bottom again retries it.
      if (tripBar != null) {
        tripBar.setVisibility(View.GONE);
        refreshing = false;
      }
      if (code == 200) {
        Pager<Profile> response = result;
        if (response != null && response.getResults() != null) {
          friendsList.addAll(response.getResults());
          // The whole page is reported as inserted after the rows already shown.
          profilesAdapter.notifyItemRangeInserted(friendsList.size() - response.getResults().size(),
              response.getResults().size());
          // The page advances by the same rule as in getFriends.
          if (friendsList.size() < maxCount) {
            page = page + 1;
          }
        }
      }
    });
  }

  private void showNoFriends() {
    // Page 0 blocks the scroll listener from paging.
    page = 0;
    ((MainActivity) context).setProfileFriendsCount("0");

    if (linearNoFriends != null) {
      linearNoFriends.setVisibility(View.VISIBLE);
      tripBar.setVisibility(View.GONE);
      recyclerFriends.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views. Any callback arriving after this sees them as null.
    unbinder.unbind();
  }
}
