/*
 * Connects each bound view field of UpcomingTripsFragment to its view in the inflated layout, and
 * disconnects them again. The constructor finds each view by id and checks its type, failing when
 * one is missing; unbind sets the fields back to null and may run only once.
 */
package es.solnobex.chatripp.ui.destinations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

public class UpcomingTripsFragment_ViewBinding implements Unbinder {
  private UpcomingTripsFragment target;

  /**
   * Reached through ButterKnife.bind in onCreateView; source is the inflated fragment layout.
   */
  public UpcomingTripsFragment_ViewBinding(UpcomingTripsFragment target, View source) {
    this.target = target;

    target.recyclerUpcomingTrips = Utils.findRequiredViewAsType(source, R.id.recycler_upcoming_trips, "field 'recyclerUpcomingTrips'", RecyclerView.class);
    target.linearNoUpcoming = Utils.findRequiredViewAsType(source, R.id.linear_no_upcoming, "field 'linearNoUpcoming'", LinearLayout.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.imageNocontent = Utils.findRequiredViewAsType(source, R.id.image_nocontent, "field 'imageNocontent'", ImageView.class);
    target.textTitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_title_nocontent, "field 'textTitleNocontent'", TextView.class);
    target.textSubtitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_subtitle_nocontent, "field 'textSubtitleNocontent'", TextView.class);
  }

  @Override
  public void unbind() {
    UpcomingTripsFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's late callbacks see null views and skip their view
    // updates.
    target.recyclerUpcomingTrips = null;
    target.linearNoUpcoming = null;
    target.tripBar = null;
    target.scrollView = null;
    target.swipeRefresh = null;
    target.imageNocontent = null;
    target.textTitleNocontent = null;
    target.textSubtitleNocontent = null;
  }
}
