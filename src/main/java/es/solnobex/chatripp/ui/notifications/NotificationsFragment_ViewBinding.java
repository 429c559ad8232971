/*
 * Finds each view that NotificationsFragment declares with @BindView in the inflated layout,
 * assigns it to the fragment's field, and clears those fields again on unbind. The fragment gets
 * this object from ButterKnife.bind in onCreateView and calls unbind in onDestroyView, so its view
 * fields are non-null only between those two calls.
 */
package es.solnobex.chatripp.ui.notifications;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  @UiThread
  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout that drops one of these ids fails at bind time.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.linearNoNotifications = Utils.findRequiredViewAsType(source, R.id.linear_no_notifications, "field 'linearNoNotifications'", LinearLayout.class);
    target.recyclerNotifications = Utils.findRequiredViewAsType(source, R.id.recycler_notifications, "field 'recyclerNotifications'", RecyclerView.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsFragment target = this.target;
    // A second unbind throws rather than doing nothing, so unbind must be called once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding destroyed views. The fragment's null
    // checks on tripBar, linearNoNotifications, scrollView and swipeRefresh rely on these nulls.
    target.textTitle = null;
    target.linearNoNotifications = null;
    target.recyclerNotifications = null;
    target.tripBar = null;
    target.scrollView = null;
    target.swipeRefresh = null;
  }
}
