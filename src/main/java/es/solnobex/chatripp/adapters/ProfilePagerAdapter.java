/*
 * Supplies the profile screen's tabs to a ViewPager: photos at position 0, upcoming trips at 1 and
 * friends at 2. Each getItem call fills the one shared Bundle with the user id, profile and friend
 * flag and hands it to a new fragment for that position. The adapter keeps the newest fragment of
 * each tab so the reload methods can ask it to refetch its data.
 */
package es.solnobex.chatripp.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.ui.destinations.UpcomingTripsFragment;
import es.solnobex.chatripp.ui.profile.FriendsFragment;
import es.solnobex.chatripp.ui.profile.ProfileFragment;
import es.solnobex.chatripp.ui.profile.ProfilePhotosFragment;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned as the page count, while getItem builds fragments only for positions 0 to 2 and
     * returns null for any other position.
     */
    private int numPages;
    /**
     * The same Bundle instance is given to every tab as its arguments, so all tabs share one
     * object whose keys getItem rewrites on each call.
     */
    private final Bundle fragmentBundle;
    private ProfileFragment parent;
    private String userId;
    private boolean isFriend;

    /**
     * Each holds the most recently created fragment for its tab and stays null until getItem has
     * built that position; the reload methods depend on this.
     */
    private ProfilePhotosFragment tab_profilePhotos;
    private UpcomingTripsFragment tab_upcomingTrips;
    private FriendsFragment tab_friends;
    private Profile profile;

    public ProfilePagerAdapter(String userId, Profile profile, boolean isFriend, FragmentManager fm, int NumOfTabs, Bundle fragmentBundle, ProfileFragment parent) {
        super(fm);
        this.numPages = NumOfTabs;
        this.fragmentBundle = fragmentBundle;
        this.parent = parent;
        this.userId = userId;
        this.profile = profile;
        this.isFriend = isFriend;
    }

    @Override
    public Fragment getItem(int position) {

        // Written before the switch so every tab reads the same keys, with isProfile always true
        // from this adapter.
        fragmentBundle.putString("userId", userId);
        fragmentBundle.putSerializable("profile", profile);
        fragmentBundle.putBoolean("isProfile", true);
        fragmentBundle.putBoolean("isFriend",isFriend);

        switch (position) {
            case 0:
                tab_profilePhotos = new ProfilePhotosFragment();
                tab_profilePhotos.setArguments(fragmentBundle);
                return tab_profilePhotos;
            case 1:
                tab_upcomingTrips = new UpcomingTripsFragment();
                tab_upcomingTrips.setArguments(fragmentBundle);
                return tab_upcomingTrips;
            case 2:
                tab_friends = new FriendsFragment();
                tab_friends.setArguments(fragmentBundle);
                return tab_friends;
        }
        return null;
    }

    @Override
    public int getCount() {
        return numPages;
    }

    /**
     * Does nothing if the photos tab has not been created yet; reloadTrips and reloadFriends
     * follow the same rule.
     */
    public void reloadMedias() {
        if (tab_profilePhotos != null)
            tab_profilePhotos.getAlbums();
    }

    public void reloadTrips() {
        if (tab_upcomingTrips != null)
            tab_upcomingTrips.getTrips();
    }

    public void reloadFriends() {
        if (tab_friends != null)
            tab_friends.getFriends();
    }

    @Override
    public Parcelable saveState() {
        // The base FragmentStatePagerAdapter state is a Bundle, or null when there is nothing to
        // save, hence the check before editing it.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Drop the saved fragment states so they are not restored
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

}
