/*
 * Fills the six view fields of ChatProfilesAdapter.ViewHolder from an inflated row and clears them
 * again. The constructor runs when the holder calls ButterKnife.bind, and it looks up each id in
 * the source view. unbind sets the same six fields to null. It works once per binding, because it
 * drops its own target reference first.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class ChatProfilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatProfilesAdapter.ViewHolder target;

  @UiThread
  public ChatProfilesAdapter$ViewHolder_ViewBinding(ChatProfilesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row lacks the id or holds a
    // view of another type, so the layout must carry all six ids.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.transparentImage = Utils.findRequiredViewAsType(source, R.id.transparent_image, "field 'transparentImage'", CircleImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.linearFriend = Utils.findRequiredViewAsType(source, R.id.linear_friend, "field 'linearFriend'", LinearLayout.class);
    target.itemProfile = Utils.findRequiredViewAsType(source, R.id.item_profile, "field 'itemProfile'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatProfilesAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProfile = null;
    target.transparentImage = null;
    target.animationView = null;
    target.textName = null;
    target.linearFriend = null;
    target.itemProfile = null;
  }
}
