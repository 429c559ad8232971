/*
 * Fills the seven view fields of BlockedUsersActivity by looking up each id in a source view and
 * checking its type, and clears them again on unbind. The one-argument constructor uses the
 * activity window's decor view as the source. unbind drops the target reference first, so a second
 * call throws instead of running twice.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

public class BlockedUsersActivity_ViewBinding implements Unbinder {
  private BlockedUsersActivity target;

  public BlockedUsersActivity_ViewBinding(BlockedUsersActivity target) {
    // The decor view spans the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public BlockedUsersActivity_ViewBinding(BlockedUsersActivity target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view has another type; the quoted field
    // name shows which binding failed.
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.recyclerBlocked = Utils.findRequiredViewAsType(source, R.id.recycler_blocked, "field 'recyclerBlocked'", RecyclerView.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BlockedUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as used up.
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.recyclerBlocked = null;
    target.tripBar = null;
    target.scrollView = null;
    target.swipeRefresh = null;
  }
}
