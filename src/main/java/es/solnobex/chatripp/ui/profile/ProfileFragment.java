/*
 * Profile screen showing either the signed-in user's own profile or another user's. onCreateView
 * resolves the user id, sets which controls belong to the owner, wires listeners, and starts
 * getProfile. getProfile's callback stores the profile, draws the header with setHeader, and, when
 * asked, rebuilds tabs and pager through startTabs. The pager pages call back into
 * setMediasNumber, setTripsNumber and setFriendsNumber, and the host calls reloadMedias,
 * reloadTrips, getMe and callBlockUser. After onDestroyView the bound views are null, so callbacks
 * check a view field before touching the screen.
 */
package es.solnobex.chatripp.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ProfilePagerAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.Nationality;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.utils.LockableViewPager;
import es.solnobex.chatripp.utils.RequestCodes;
import es.solnobex.chatripp.utils.Utils;

/**
 * Profile screen: the signed-in user's own profile, or another user's when the "userId" argument
 * is set. Shows the header and the photos, trips and (own or accepted friend only) friends tabs,
 * which are built once the profile has loaded, since the tabs need it.
 */
public class ProfileFragment extends Fragment {

    // Bound by ProfileFragment_ViewBinding.
    ImageView imageBackground;
    CircleImageView imageProfile;
    TextView textName;
    TextView textStatus;
    TextView textLocation;
    LinearLayout linearLocation;
    TabLayout tabsProfile;
    LockableViewPager pagerProfile;
    ImageView buttonBack;
    ImageView buttonSettings;
    View viewCentered;
    CollapsingToolbarLayout ctlLayout;
    AppBarLayout appbarLayout;
    ImageView imageCountry;
    CardView buttonChat;
    CardView buttonFriend;
    LinearLayout linearActions;
    CardView buttonUnblock;
    CardView cardCountry;
    ImageView imageChat;
    ImageView imageButtonFriend;
    FloatingActionButton fabCamera;
    TextView textToolbar;
    ImageView toolbarButtonBack;
    ImageView toolbarButtonSettings;
    RelativeLayout toolbar;
    LinearLayout linearLocationFriend;

    private Unbinder unbinder;
    private Context context;

    /**
     * Always set in onCreateView: the "userId" argument when present, otherwise the signed-in
     * user's id.
     */
    private String userId;
    /**
     * True when the resolved id equals the signed-in user's id, so opening one's own id through
     * arguments also counts as the own profile.
     */
    private boolean isMe;
    /**
     * Null until the first successful load; setHeader and startTabs both read it, so they only run
     * from getProfile's success branch.
     */
    private Profile profile;
    /**
     * Null before the first tabs are built and again after onDestroyView; the reload methods use
     * that to do nothing.
     */
    private ProfilePagerAdapter profilePagerAdapter;

    public static Fragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();

        if (getArguments() != null && getArguments().getString("userId") != null) {
            userId = getArguments().getString("userId");
        } else {
            userId = App.preferences.getUserId();
        }
        isMe = userId.equals(App.preferences.getUserId());

        // Settings and the camera belong to the own profile; the own profile is a main tab, so
        // it has no back button.
        int own = isMe ? View.VISIBLE : View.GONE;
        buttonSettings.setVisibility(own);
        toolbarButtonSettings.setVisibility(own);
        fabCamera.setVisibility(own);
        buttonBack.setVisibility(isMe ? View.GONE : View.VISIBLE);
        toolbarButtonBack.setVisibility(isMe ? View.GONE : View.VISIBLE);

        // Listeners are attached before loading, so buttons work even if the profile request
        // fails; actions use userId, not the loaded profile.
        initListeners();
        getProfile(true);
        return view;
    }

    private void initListeners() {
        buttonBack.setOnClickListener(v -> getActivity().onBackPressed());
        toolbarButtonBack.setOnClickListener(v -> getActivity().onBackPressed());
        buttonSettings.setOnClickListener(v -> openSettings());
        toolbarButtonSettings.setOnClickListener(v -> openSettings());
        // Requires the host activity to be MainActivity; any other host would throw
        // ClassCastException on tap.
        fabCamera.setOnClickListener(v -> ((MainActivity) getActivity()).openPhoto());
        buttonChat.setOnClickListener(v -> sendChatRequest());
        buttonFriend.setOnClickListener(v -> sendFriendRequest());
        // After an unblock the tabs are rebuilt, since they read the blocked state only when
        // created.
        buttonUnblock.setOnClickListener(v -> new DataWebService().postUnblockUser(userId, (code, response) -> {
            if (code == 200) {
                getProfile(true);
            }
        }));
        // The small toolbar shows only once the header has collapsed.
        appbarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> {
            // Collapsed means scrolled by the full range. Example: range 300, offset -300 gives
            // 300 >= 300, so the toolbar shows; offset -150 keeps it hidden. A range of 0 counts
            // as never collapsed.
            boolean collapsed = appBarLayout.getTotalScrollRange() > 0 && -offset >= appBarLayout.getTotalScrollRange();
            // INVISIBLE rather than GONE keeps the toolbar's space in the layout, so the header
            // does not shift when it toggles.
            toolbar.setVisibility(collapsed ? View.VISIBLE : View.INVISIBLE);
        });
    }

    /**
     * Loads the profile and draws the header; with rebuildTabs (or before the first load) the
     * tabs are built again, because they read the profile and its blocked state when created.
     */
    private void getProfile(boolean rebuildTabs) {
        new DataWebService().getProfile(userId, (code, response) -> {
            // The response can arrive after onDestroyView has nulled the bound views; a null
            // textName means the screen is gone, so the result is dropped.
            if (textName == null) {
                return;
            }
            if (code == 200 && response != null) {
                profile = (Profile) response;
                setHeader();
                // A header-only reload (getMe) still builds tabs when none exist yet, for example
                // after the view was recreated.
                if (rebuildTabs || profilePagerAdapter == null) {
                    startTabs();
                }
            } else {
                Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setHeader() {
        // The last name is appended with a space only when present: first name "Ana" and a null
        // last name give "Ana".
        String name = profile.getFirst_name() + (profile.getLast_name() != null ? " " + profile.getLast_name() : "");
        textName.setText(name);
        textToolbar.setText(name);
        textStatus.setText(profile.getBio());
        // An empty or missing bio hides the status line, so no blank gap is left.
        textStatus.setVisibility(profile.getBio() == null || profile.getBio().isEmpty() ? View.GONE : View.VISIBLE);

        if (profile.getImage_medias() != null) {
            // Only the midsize image is used for both avatar and cover; with no media object the
            // view keeps whatever it showed.
            Utils.loadGlideCrop(context, profile.getImage_medias().getMidsize(), imageProfile);
        }
        if (profile.getCover_medias() != null) {
            Utils.loadGlideCrop(context, profile.getCover_medias().getMidsize(), imageBackground);
        }

        // Location: the city (when the user shares it) and the country's name.
        StringBuilder location = new StringBuilder();
        // A non-empty city is shown unless show_city is exactly FALSE. Example: city "Lyon" with
        // show_city null is shown; with FALSE the location is only the country.
        if (profile.getCity() != null && !profile.getCity().isEmpty() && !Boolean.FALSE.equals(profile.getShow_city())) {
            location.append(profile.getCity());
        }
        String country = getCountryName(profile.getCountry());
        if (country != null) {
            // The comma goes in only when a city came first: "Lyon" plus a country gives "Lyon, "
            // and the name; the country alone gives just the name.
            location.append(location.length() > 0 ? ", " : "").append(country);
        }
        textLocation.setText(location);
        // Hidden when neither city nor country produced text.
        linearLocation.setVisibility(location.length() > 0 ? View.VISIBLE : View.GONE);

        // Another user's actions: unblock while blocked, otherwise chat, and a friend request
        // while there is no friendship nor request between the two.
        if (!isMe) {
            linearLocationFriend.setVisibility(View.VISIBLE);
            // The header redraws these on every load, so an unblock followed by a reload swaps the
            // unblock button back for the action row.
            boolean blocked = profile.isIs_blocked();
            buttonUnblock.setVisibility(blocked ? View.VISIBLE : View.GONE);
            linearActions.setVisibility(blocked ? View.GONE : View.VISIBLE);
            // Only an exact "None" shows the friend button; a pending request, an accepted
            // friendship or a null is_friend hide it.
            buttonFriend.setVisibility("None".equals(profile.getIs_friend()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps a two-letter code to its English name by a linear scan of the nationality list; null or
     * empty gives null, which setHeader treats as no country.
     */
    private String getCountryName(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (Nationality nationality : Utils.getNationalityList()) {
            if (code.equals(nationality.getAlpha_2_code())) {
                return nationality.getEn_short_name();
            }
        }
        // A code missing from the list is shown as the raw code, so "XX" with city "Lyon" gives
        // "Lyon, XX".
        return code;
    }

    private void startTabs() {
        boolean isFriend = "Accepted".equals(profile.getIs_friend());
        // The friends tab exists only on the own profile or for an accepted friend; otherwise
        // there are two tabs, and position 2 is absent.
        String[] names = isMe || isFriend
                ? new String[]{getString(R.string.Profile_Photos), getString(R.string.Profile_Trips), getString(R.string.Profile_Friends)}
                : new String[]{getString(R.string.Profile_Photos), getString(R.string.Profile_Trips)};
        tabsProfile.setTabGravity(TabLayout.GRAVITY_FILL);
        // Rebuilds start by removing the old tab listener and tabs, so repeated loads do not stack
        // listeners or duplicate tabs.
        tabsProfile.clearOnTabSelectedListeners();
        tabsProfile.removeAllTabs();
        for (String name : names) {
            tabsProfile.addTab(tabsProfile.newTab().setText(name));
        }

        // The adapter receives the tab count, 2 or 3, plus the profile and friendship state read
        // at this moment; a later change needs a rebuild.
        profilePagerAdapter = new ProfilePagerAdapter(userId, profile, isFriend, getChildFragmentManager(),
                tabsProfile.getTabCount(), new Bundle(), ProfileFragment.this);
        pagerProfile.setAdapter(profilePagerAdapter);
        // Keeps every tab alive, so switching tabs does not reload them.
        pagerProfile.setOffscreenPageLimit(2);
        // The old pager listener is cleared for the same reason as the tab listener, so a rebuild
        // leaves exactly one of each.
        pagerProfile.clearOnPageChangeListeners();
        pagerProfile.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabsProfile));
        // Swiping is off, so the tabs are the only way to change page.
        pagerProfile.setSwipeable(false);
        tabsProfile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions and page positions match because both come from the same names
                // array.
                pagerProfile.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void openSettings() {
        // MainActivity receives request 104: logout, an unblocked user to open, or a reload.
        getActivity().startActivityForResult(new Intent(getActivity(), SettingsActivity.class), RequestCodes.EDIT_PROFILE);
    }

    /**
     * The request result decides between opening the chat at once and only confirming that it was
     * sent.
     */
    private void sendChatRequest() {
        new DataWebService().sendChatRequest(userId, null, null, null, (code, result) -> {
            if (code == 200 && result != null) {
                Chat chat = (Chat) result;
                // No pending users means the chat needs no accepting and can be opened now.
                if (chat.getPending_users() == null || chat.getPending_users().isEmpty()) {
                    ((MainActivity) context).openChat(chat);
                } else {
                    Toast.makeText(context, getString(R.string.Chat_RequestSent), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendFriendRequest() {
        new DataWebService().postFriendRequest(userId, (code, response) -> {
            // Only 201 counts as success here; the button is hidden at once instead of reloading
            // the whole profile.
            if (code == 201) {
                // The view may have been destroyed while the request was running, which unbinding
                // leaves as a null field.
                if (buttonFriend != null) {
                    buttonFriend.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a count in the title of a tab; does nothing while the tab does not exist.
     */
    private void setTabCount(int position, int title, String count) {
        // Ignores positions past the last tab. Example: another user who is not a friend has 2
        // tabs, so a friends count for position 2 fails 2 < 2 and is dropped.
        if (tabsProfile != null && position < tabsProfile.getTabCount()) {
            // Prefixes the count to the tab's title: count "12" and the photos title give "12 "
            // followed by that title.
            tabsProfile.getTabAt(position).setText(count + " " + getString(title));
        }
    }

    public void setMediasNumber(String count) {
        setTabCount(0, R.string.Profile_Photos, count);
    }

    public void setTripsNumber(String count) {
        setTabCount(1, R.string.Profile_Trips, count);
    }

    public void setFriendsNumber(String count) {
        setTabCount(2, R.string.Profile_Friends, count);
    }

    /**
     * Forwards to the pager pages; before the tabs exist or after the view is gone there is
     * nothing to refresh.
     */
    public void reloadMedias() {
        if (profilePagerAdapter != null) {
            profilePagerAdapter.reloadMedias();
        }
    }

    public void reloadTrips() {
        if (profilePagerAdapter != null) {
            profilePagerAdapter.reloadTrips();
        }
    }

    /**
     * Reloads the own header after an edit; the tabs stay as they are.
     */
    public void getMe() {
        // Skipped once the view is destroyed; calling getProfile(false) keeps the existing tabs
        // and redraws only the header.
        if (textName != null) {
            getProfile(false);
        }
    }

    /**
     * Blocks the shown user; the tabs are then built again so they show the blocked notice.
     */
    public void callBlockUser() {
        new DataWebService().postBlockUser(userId, (code, response) -> {
            // The buttons are switched at once for feedback, and the full reload then rebuilds the
            // tabs with the blocked state.
            if (code == 200 && buttonUnblock != null) {
                buttonUnblock.setVisibility(View.VISIBLE);
                linearActions.setVisibility(View.GONE);
                getProfile(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view, which is what the textName and buttonUnblock checks in
        // the callbacks rely on.
        unbinder.unbind();
        // Clearing the adapter makes reloadMedias and reloadTrips no-ops and makes the next
        // getProfile build fresh tabs for the new view.
        profilePagerAdapter = null;
    }
}
