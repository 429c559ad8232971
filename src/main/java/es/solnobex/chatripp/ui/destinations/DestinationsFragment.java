/*
 * Hosts a two-tab screen whose tabs drive a LockableViewPager. onCreateView binds the views with
 * ButterKnife, then startTabs builds the custom tab views and hands off to setDataTabs, which
 * attaches the pager adapter and the listeners that recolor tabs and switch pages. Swiping is
 * disabled, so only tab selection changes the page, while the pager's page-change listener keeps
 * the tab strip in step. The Unbinder created in onCreateView is released in onDestroyView.
 */
package es.solnobex.chatripp.ui.destinations;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.DestinationsPagerAdapter;
import es.solnobex.chatripp.utils.LockableViewPager;

public class DestinationsFragment extends Fragment {

    @BindView(R.id.pagerDestinations)
    LockableViewPager pagerDestinations;
    @BindView(R.id.tabs_destinations)
    TabLayout tabsDestinations;
    Unbinder unbinder;

    private View tabView;
    DestinationsPagerAdapter destinationsPagerAdapter;

    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destinations, container, false);

        // Binding must run before startTabs, which reads tabsDestinations and pagerDestinations.
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        startTabs();
        return view;
    }

    public static Fragment newInstance() {
        return new DestinationsFragment();
    }

    private void startTabs() {

        // The array length fixes the tab count, and with it the page count handed to the adapter.
        String[] names = {getString(R.string.Main_NewTrip),
                getString(R.string.Main_Upcoming)};
        tabsDestinations.setTabGravity(TabLayout.GRAVITY_FILL);

        // Clears any existing tabs so the loop below leaves exactly one tab per name.
        if (tabsDestinations.getTabCount() > 0) {
            tabsDestinations.removeAllTabs();
        }

        for (int i = 0; i < names.length; i++) {
            // Each tab gets its own inflated custom view; the tabView field only keeps the last
            // one.
            tabView = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null);
            TextView label = tabView.findViewById(R.id.label_tab);
            ImageView image = tabView.findViewById(R.id.image_tab);
            TabLayout.Tab tab = tabsDestinations.newTab();
            tab.setCustomView(tabView);
            tabsDestinations.addTab(tab);
            label.setText(names[i]);
            // TabLayout selects the first tab added before the listener in setDataTabs exists, so
            // no onTabSelected call colors it; the first label is colored here by hand and the
            // other icon gets the unselected tint.
            if (i == 0) {
                label.setTextColor(getResources().getColor(R.color.color_selected));
                image.setImageResource(R.drawable.ic_new_trip);
            } else {
                image.setImageResource(R.drawable.ic_upcoming_trips);
                DrawableCompat.setTint(DrawableCompat.wrap(image.getDrawable()),
                        ContextCompat.getColor(context, R.color.color_unselected));
            }
        }
        // Runs after the loop so getTabCount() already reports both tabs.
        setDataTabs();
    }

    private void setDataTabs() {
        Bundle bundle = new Bundle();
        // The adapter is sized from the tab count, 2 here, and receives an empty Bundle and this
        // fragment.
        destinationsPagerAdapter = new DestinationsPagerAdapter(
                getChildFragmentManager(), tabsDestinations.getTabCount(), bundle,DestinationsFragment.this);
        pagerDestinations.setAdapter(destinationsPagerAdapter);
        // With two pages, a limit of 2 keeps both alive, so switching tabs does not recreate
        // either.
        pagerDestinations.setOffscreenPageLimit(2);
        pagerDestinations.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabsDestinations));
        // Page changes come only from tab selection, which calls setCurrentItem in onTabSelected.
        pagerDestinations.setSwipeable(false);
        tabsDestinations.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The newly selected tab's label and icon turn color_selected, and onTabUnselected
                // turns the previous one color_unselected.
                View viewTab = tabsDestinations.getTabAt(tab.getPosition()).getCustomView();
                TextView label = viewTab.findViewById(R.id.label_tab);
                ImageView image = viewTab.findViewById(R.id.image_tab);
                label.setTextColor(getResources().getColor(R.color.color_selected));
                DrawableCompat.setTint(DrawableCompat.wrap(image.getDrawable()),
                       ContextCompat.getColor(context, R.color.color_selected));
                pagerDestinations.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View viewTab = tabsDestinations.getTabAt(tab.getPosition()).getCustomView();
                TextView label = viewTab.findViewById(R.id.label_tab);
                ImageView image = viewTab.findViewById(R.id.image_tab);
                label.setTextColor(getResources().getColor(R.color.color_unselected));
                DrawableCompat.setTint(DrawableCompat.wrap(image.getDrawable()),
                        ContextCompat.getColor(context, R.color.color_unselected));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only valid after onCreateView, where the adapter and tabs are created; selecting the second
     * tab moves the pager to page 1 through onTabSelected unless that tab is already selected.
     */
    public void reloadUpcomingTrips() {
        destinationsPagerAdapter.reloadUpcomingTrips();
        tabsDestinations.getTabAt(1).select();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
