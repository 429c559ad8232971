/*
 * Binds and releases the view fields of FriendsExploreFragment for ButterKnife.bind and
 * Unbinder.unbind. The constructor finds each view by id in the inflated root and stores it in the
 * fragment's matching field. Utils.findRequiredViewAsType fails if a view is missing or has the
 * wrong type. unbind nulls those same fields so the fragment drops its view references once
 * onDestroyView runs.
 */
package es.solnobex.chatripp.ui.explore;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

import im.ene.toro.widget.Container;

public class FriendsExploreFragment_ViewBinding implements Unbinder {
    private FriendsExploreFragment target;

    /**
     * Every id listed here must exist in the inflated layout with the expected type, or binding
     * fails before onCreateView continues.
     */
    public FriendsExploreFragment_ViewBinding(FriendsExploreFragment target, View source) {
        this.target = target;

        target.searchLocation = Utils.findRequiredViewAsType(source, R.id.search_location, "field 'searchLocation'", EditText.class);
        target.recyclerPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_photos, "field 'recyclerPhotos'", Container.class);
        target.imageNocontent = Utils.findRequiredViewAsType(source, R.id.image_nocontent, "field 'imageNocontent'", ImageView.class);
        target.textTitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_title_nocontent, "field 'textTitleNocontent'", TextView.class);
        target.textSubtitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_subtitle_nocontent, "field 'textSubtitleNocontent'", TextView.class);
        target.linearNoPhotos = Utils.findRequiredViewAsType(source, R.id.linear_no_photos, "field 'linearNoPhotos'", LinearLayout.class);
        target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.linearSearchLocation = Utils.findRequiredViewAsType(source, R.id.linear_search_location, "field 'linearSearchLocation'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FriendsExploreFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws; each bind must be
        // matched by exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is nulled here.
        target.searchLocation = null;
        target.recyclerPhotos = null;
        target.imageNocontent = null;
        target.textTitleNocontent = null;
        target.textSubtitleNocontent = null;
        target.linearNoPhotos = null;
        target.tripBar = null;
        target.swipeRefresh = null;
        target.linearSearchLocation = null;
    }
}
