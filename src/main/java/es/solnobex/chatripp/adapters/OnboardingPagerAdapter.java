/*
 * Supplies a fixed number of onboarding pages to a ViewPager. Each page is an OnboardingFragment
 * told its own index through the "currentPage" argument. Whenever a page is created, its position
 * is also reported to the CurrentPage callback. As a FragmentStatePagerAdapter it creates
 * fragments on demand and keeps state for destroyed ones. saveState here returns the superclass
 * Bundle with its "states" entry set to null.
 */
package es.solnobex.chatripp.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import es.solnobex.chatripp.ui.onboarding.OnboardingActivity;
import es.solnobex.chatripp.ui.onboarding.OnboardingFragment;

import java.util.Objects;

public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    private int numPages;
    private Bundle bundle = new Bundle();
    private OnboardingFragment onboardingFragment;
    private OnboardingActivity parent;
    private CurrentPage currentPage;
    /**
     * numPages fixes getCount for the adapter's lifetime. currentPage must be non-null, because
     * getItem calls it for every page.
     */
    public OnboardingPagerAdapter(FragmentManager fragmentManager, int numPages, OnboardingActivity parent, CurrentPage currentPage) {
        super(fragmentManager);
        this.numPages = numPages;
        this.parent = parent;
        this.currentPage = currentPage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets a Bundle of its own, so its "currentPage" stays its own position after
        // the pager creates the next page.
        onboardingFragment = new OnboardingFragment();
        bundle = new Bundle();
        bundle.putInt("currentPage", position);
        onboardingFragment.setArguments(bundle);
        // getItem runs whenever the pager creates a page, which can include a neighbour of the
        // visible page. The callback therefore receives the position of the page just built, which
        // need not be the one on screen.
        currentPage.current(position);
        return onboardingFragment;
    }

    @Override
    public int getCount() {
        return numPages;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        // Putting null under "states" replaces the saved fragment states in the returned Bundle,
        // so a restore from it has none of them.
        Objects.requireNonNull(bundle).putParcelableArray("states", null);
        return bundle;
    }

    /**
     * Receives the index of each newly created onboarding page.
     */
    public interface CurrentPage {
        void current(int position);
    }

}
