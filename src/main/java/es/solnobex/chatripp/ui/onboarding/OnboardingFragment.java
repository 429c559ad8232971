package es.solnobex.chatripp.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * One onboarding page, created by OnboardingPagerAdapter with its index as "currentPage".
 * OnboardingActivity draws the image and texts of every page itself, so the page is an empty view.
 */
public class OnboardingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain view with no layout file, so there are no ids to bind and no view state to
        // restore.
        return new FrameLayout(inflater.getContext());
    }
}
