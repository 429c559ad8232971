/*
 * Builds a two-tab explore screen. startTabs creates one tab per name, sizes an
 * ExplorePagerAdapter by the tab count, and links pager and tabs in both directions with a
 * page-change listener and a tab-selected listener. updateMedia forwards an activity result to
 * that adapter, which exists only after onCreateView has run.
 */
package es.solnobex.chatripp.ui.explore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ExplorePagerAdapter;

/**
 * Hosts the two explore feeds, local and friends, over a pager driven by the tabs.
 */
public class ExploreFragment extends Fragment {

    private TabLayout tabsExplore;
    private ViewPager pagerExplore;
    /**
     * Null until the first onCreateView; updateMedia uses this to skip results that arrive before
     * the pages exist.
     */
    private ExplorePagerAdapter explorePagerAdapter;

    public static Fragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        tabsExplore = view.findViewById(R.id.tabs_explore);
        pagerExplore = view.findViewById(R.id.pager_explore);
        startTabs();
        return view;
    }

    private void startTabs() {
        // The array order fixes the page order: position 0 is the local feed and position 1 the
        // friends feed.
        String[] names = {getString(R.string.Explore_Local), getString(R.string.Explore_Friends)};
        tabsExplore.setTabGravity(TabLayout.GRAVITY_FILL);
        // Clears any existing tabs so the tab count always equals the number of names, here 2.
        if (tabsExplore.getTabCount() > 0) {
            tabsExplore.removeAllTabs();
        }
        for (String name : names) {
            tabsExplore.addTab(tabsExplore.newTab().setText(name));
        }

        // The child fragment manager nests the feed pages in this fragment; the adapter is told 2
        // pages because that is the tab count at this point.
        explorePagerAdapter = new ExplorePagerAdapter(getChildFragmentManager(),
                tabsExplore.getTabCount(), new Bundle(), this);
        pagerExplore.setAdapter(explorePagerAdapter);
        // With only two pages, a limit of 2 keeps both feeds alive, so switching tabs does not
        // recreate them.
        pagerExplore.setOffscreenPageLimit(2);
        // Swiping the pager moves the tab indicator; the listener below handles the opposite
        // direction.
        pagerExplore.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabsExplore));
        tabsExplore.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap moves the pager to the same index, which works because tab and page
                // positions are built in the same order.
                pagerExplore.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Hands a media result (likes, comments, deletion) to both feeds; does nothing before the view
     * has been created.
     */
    public void updateMedia(Intent data) {
        if (explorePagerAdapter != null) {
            explorePagerAdapter.reloadMedia(data);
        }
    }
}
