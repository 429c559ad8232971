/*
 * Supplies the two explore tabs to a ViewPager: a LocalExploreFragment for page 0 and a
 * FriendsExploreFragment for page 1, each given the same argument bundle. The adapter keeps
 * references to the most recently built fragments so that reloadMedia can pass data to whichever
 * of them exist. saveState drops the saved fragment states.
 */
package es.solnobex.chatripp.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import es.solnobex.chatripp.ui.explore.ExploreFragment;
import es.solnobex.chatripp.ui.explore.FriendsExploreFragment;
import es.solnobex.chatripp.ui.explore.LocalExploreFragment;

public class ExplorePagerAdapter extends FragmentStatePagerAdapter {

    private int numPages;
    private final Bundle fragmentBundle;

    /**
     * Replaced each time getItem builds this page again; null until the page is first built.
     */
    private LocalExploreFragment tab_localExplore;
    private FriendsExploreFragment tab_friendsExplore;

    private ExploreFragment parent;

    public ExplorePagerAdapter(FragmentManager fm, int tabCount, Bundle bundle, ExploreFragment parent) {
        super(fm);
        this.numPages = tabCount;
        fragmentBundle = bundle;
        this.parent = parent;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                tab_localExplore = new LocalExploreFragment();
                tab_localExplore.setArguments(fragmentBundle);
                return tab_localExplore;
            case 1:
                tab_friendsExplore = new FriendsExploreFragment();
                tab_friendsExplore.setArguments(fragmentBundle);
                return tab_friendsExplore;
        }

        // Any position other than 0 or 1 yields null, so the tab count passed in must not exceed
        // two.
        return null;
    }

    @Override
    public int getCount() {
        return numPages;
    }

    /**
     * Each tab is skipped if it has not been built yet.
     */
    public void reloadMedia(Intent data) {
        if (tab_friendsExplore != null) {
            tab_friendsExplore.reloadMedia(data);
        }

        if (tab_localExplore != null) {
            tab_localExplore.reloadMedia(data);
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Null the "states" element so the ViewPager doesn't restore the fragment states.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
