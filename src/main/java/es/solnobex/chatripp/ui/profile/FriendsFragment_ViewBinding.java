/*
 * Binds FriendsFragment's view fields by looking up each id in the inflated layout and casting it
 * to the declared type, then clears them on unbind. ButterKnife.bind in onCreateView creates this
 * binder and onDestroyView calls unbind, so the fields are non-null only between those two points.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

import im.ene.toro.widget.Container;

public class FriendsFragment_ViewBinding implements Unbinder {
  private FriendsFragment target;

  /**
   * Each lookup is required; the quoted string names the field in the error raised when its id is
   * not found in source.
   */
  public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
    this.target = target;

    target.recyclerFriends =
      Utils.findRequiredViewAsType(
        source,
        R.id.recycler_friends,
        "field 'recyclerFriends'",
        Container.class
      );
    target.tripBar =
      Utils.findRequiredViewAsType(
        source,
        R.id.tripBar,
        "field 'tripBar'",
        LottieAnimationView.class
      );
    target.imageNocontent =
      Utils.findRequiredViewAsType(
        source,
        R.id.image_nocontent,
        "field 'imageNocontent'",
        ImageView.class
      );
    target.textTitleNocontent =
      Utils.findRequiredViewAsType(
        source,
        R.id.text_title_nocontent,
        "field 'textTitleNocontent'",
        TextView.class
      );
    target.textSubtitleNocontent =
      Utils.findRequiredViewAsType(
        source,
        R.id.text_subtitle_nocontent,
        "field 'textSubtitleNocontent'",
        TextView.class
      );
    target.linearNoFriends =
      Utils.findRequiredViewAsType(
        source,
        R.id.linear_no_friends,
        "field 'linearNoFriends'",
        LinearLayout.class
      );
    target.scrollView =
      Utils.findRequiredViewAsType(
        source,
        R.id.scrollView,
        "field 'scrollView'",
        NestedScrollView.class
      );
    target.swipeRefresh =
      Utils.findRequiredViewAsType(
        source,
        R.id.swipeRefresh,
        "field 'swipeRefresh'",
        SwipeRefreshLayout.class
      );
  }

  @Override
  public void unbind() {
    FriendsFragment target = this.target;
    // Clearing target first means unbind can succeed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's null checks in its network callbacks rely on these fields becoming null here.
    target.recyclerFriends = null;
    target.tripBar = null;
    target.imageNocontent = null;
    target.textTitleNocontent = null;
    target.textSubtitleNocontent = null;
    target.linearNoFriends = null;
    target.scrollView = null;
    target.swipeRefresh = null;
  }
}
