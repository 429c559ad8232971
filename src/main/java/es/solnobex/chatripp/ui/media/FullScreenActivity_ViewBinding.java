/*
 * Looks up fifteen views of a full-screen media screen by resource id, stores each into the
 * matching field of the activity, and clears those fields again when unbind is called, following
 * the ButterKnife Unbinder contract. The two-argument constructor does every lookup, and unbind
 * may be called at most once for each binding.
 */
package es.solnobex.chatripp.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class FullScreenActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, and that null is how a
   * second unbind is detected.
   */
  private FullScreenActivity target;

  @UiThread
  public FullScreenActivity_ViewBinding(FullScreenActivity target) {
    // Searches the window's decor view, so every id must be present in the layout already set on
    // the activity. Call this only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenActivity_ViewBinding(FullScreenActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view found is not the requested class. The
    // quoted field name appears in that error message, which helps locate a layout mismatch.
    target.fullscreenImage = Utils.findRequiredViewAsType(source, R.id.fullscreen_image, "field 'fullscreenImage'", ImageView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", PlayerView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", ImageView.class);
    target.imageProfilePic = Utils.findRequiredViewAsType(source, R.id.image_profile_pic, "field 'imageProfilePic'", CircleImageView.class);
    target.textUser = Utils.findRequiredViewAsType(source, R.id.text_user, "field 'textUser'", TextView.class);
    target.textDestination = Utils.findRequiredViewAsType(source, R.id.text_destination, "field 'textDestination'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.imageMoreOptions = Utils.findRequiredViewAsType(source, R.id.image_more_options, "field 'imageMoreOptions'", ImageView.class);
    target.textComments = Utils.findRequiredViewAsType(source, R.id.text_comments, "field 'textComments'", TextView.class);
    target.buttonComments = Utils.findRequiredViewAsType(source, R.id.button_comments, "field 'buttonComments'", LinearLayout.class);
    target.imageLike = Utils.findRequiredViewAsType(source, R.id.image_like, "field 'imageLike'", ImageView.class);
    target.textLikes = Utils.findRequiredViewAsType(source, R.id.text_likes, "field 'textLikes'", TextView.class);
    target.buttonLikes = Utils.findRequiredViewAsType(source, R.id.button_likes, "field 'buttonLikes'", LinearLayout.class);
    target.linearDates = Utils.findRequiredViewAsType(source, R.id.linear_dates, "field 'linearDates'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenActivity target = this.target;
    // A repeated unbind fails fast instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references lets the views be released with the window. Any access to these
    // fields after unbind sees null.
    target.fullscreenImage = null;
    target.player = null;
    target.layoutContent = null;
    target.buttonClose = null;
    target.imageProfilePic = null;
    target.textUser = null;
    target.textDestination = null;
    target.textDate = null;
    target.imageMoreOptions = null;
    target.textComments = null;
    target.buttonComments = null;
    target.imageLike = null;
    target.textLikes = null;
    target.buttonLikes = null;
    target.linearDates = null;
  }
}
