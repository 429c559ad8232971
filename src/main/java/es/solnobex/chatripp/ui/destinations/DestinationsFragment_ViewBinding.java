/*
 * ButterKnife binding for DestinationsFragment: the constructor finds the pager and tab views by
 * id and assigns them to the fragment's fields, failing if a view is missing or of another type,
 * and unbind clears both fields and its own target.
 */
package es.solnobex.chatripp.ui.destinations;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.utils.LockableViewPager;

public class DestinationsFragment_ViewBinding implements Unbinder {
  private DestinationsFragment target;

  public DestinationsFragment_ViewBinding(DestinationsFragment target, View source) {
    this.target = target;

    target.pagerDestinations = Utils.findRequiredViewAsType(source, R.id.pagerDestinations, "field 'pagerDestinations'", LockableViewPager.class);
    target.tabsDestinations = Utils.findRequiredViewAsType(source, R.id.tabs_destinations, "field 'tabsDestinations'", TabLayout.class);
  }

  @Override
  public void unbind() {
    DestinationsFragment target = this.target;
    // A second unbind throws, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerDestinations = null;
    target.tabsDestinations = null;
  }
}
