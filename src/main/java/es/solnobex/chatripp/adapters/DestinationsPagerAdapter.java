/*
 * Supplies the two trip tabs of the destinations screen to a pager through
 * FragmentStatePagerAdapter: new trips at position 0 and upcoming trips at position 1. Both tabs
 * receive the same argument bundle, with isProfile set to false. The adapter keeps the most
 * recently created upcoming-trips fragment so the parent can ask it to reload.
 */
package es.solnobex.chatripp.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import es.solnobex.chatripp.ui.destinations.DestinationsFragment;
import es.solnobex.chatripp.ui.destinations.NewTripsFragment;
import es.solnobex.chatripp.ui.destinations.UpcomingTripsFragment;

public class DestinationsPagerAdapter extends FragmentStatePagerAdapter {

    private final Bundle fragmentBundle;
    private NewTripsFragment tab_newTrips;
    private UpcomingTripsFragment tab_upcomingTrips;
    private int numPages;
    private DestinationsFragment parent;

    public DestinationsPagerAdapter(FragmentManager fm, int numPages, Bundle fragmentBundle,
                                    DestinationsFragment parent) {
        super(fm);
        this.numPages = numPages;
        this.fragmentBundle = fragmentBundle;
        this.parent = parent;
    }

    @Override
    public Fragment getItem(int position) {
        // The same Bundle object is given to both fragments, so this flag is written into
        // arguments that both tabs share.
        fragmentBundle.putBoolean("isProfile", false);
        Fragment fragment = null;
        switch (position) {
            case 0:
                tab_newTrips = new NewTripsFragment();
                tab_newTrips.setArguments(fragmentBundle);
                fragment = tab_newTrips;
                break;
            case 1:
                tab_upcomingTrips = new UpcomingTripsFragment();
                tab_upcomingTrips.setArguments(fragmentBundle);
                fragment = tab_upcomingTrips;
                break;
        }
        // Positions other than 0 and 1 return null, so numPages must not exceed 2.
        return fragment;

    }

    @Override
    public int getCount() {
        return numPages;
    }

    /**
     * Does nothing until getItem has created the upcoming-trips fragment at least once.
     */
    public void reloadUpcomingTrips(){
        if (tab_upcomingTrips != null) {
            tab_upcomingTrips.getUpcomingTrips();
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = (Bundle) super.saveState();
        if (state != null) {
            // Replacing the saved fragment states with null means the pager's fragments are
            // restored without their saved states.
            state.putParcelableArray("states", null);
        }
        return state;
    }
}
