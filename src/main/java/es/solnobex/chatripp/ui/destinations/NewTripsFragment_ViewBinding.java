/*
 * ButterKnife binding for NewTripsFragment: the constructor looks up six views by id and writes
 * them into the fragment's package-visible fields, throwing an exception that names the field if a
 * view is missing or of another type; unbind releases them all.
 */
package es.solnobex.chatripp.ui.destinations;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

public class NewTripsFragment_ViewBinding implements Unbinder {
  private NewTripsFragment target;

  public NewTripsFragment_ViewBinding(NewTripsFragment target, View source) {
    this.target = target;

    target.searchTrip = Utils.findRequiredViewAsType(source, R.id.search_trip, "field 'searchTrip'", EditText.class);
    target.recyclerNewTrips = Utils.findRequiredViewAsType(source, R.id.recycler_new_trips, "field 'recyclerNewTrips'", RecyclerView.class);
    target.progressBarBottom = Utils.findRequiredViewAsType(source, R.id.progress_bar_bottom, "field 'progressBarBottom'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewTripsFragment target = this.target;
    // unbind works once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling progressBarBottom, scrollView and swipeRefresh is what the fragment's network
    // callbacks and scroll listener check to skip UI updates after the view is gone.
    target.searchTrip = null;
    target.recyclerNewTrips = null;
    target.progressBarBottom = null;
    target.scrollView = null;
    target.tripBar = null;
    target.swipeRefresh = null;
  }
}
