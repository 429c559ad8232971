/*
 * Wires the views of one explore row into the matching fields of ExploreAdapter.ViewHolderExplore
 * and later clears them. The constructor looks up each view by its id under the given root view
 * and assigns it, so the holder's fields are usable only after it runs. unbind then nulls every
 * field it set and may be called only once.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class ExploreAdapter$ViewHolderExplore_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private ExploreAdapter.ViewHolderExplore target;

  public ExploreAdapter$ViewHolderExplore_ViewBinding(ExploreAdapter.ViewHolderExplore target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view found is not of the requested class, so the item layout must contain all fifteen ids
    // with compatible view types.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    target.linearLocation = Utils.findRequiredViewAsType(source, R.id.linear_location, "field 'linearLocation'", LinearLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.itemProfile = Utils.findRequiredViewAsType(source, R.id.item_profile, "field 'itemProfile'", LinearLayout.class);
    target.imageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'imageVideo'", ImageView.class);
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
    target.buttonOptions = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'buttonOptions'", ImageView.class);
    target.textComments = Utils.findRequiredViewAsType(source, R.id.text_comments, "field 'textComments'", TextView.class);
    target.buttonComments = Utils.findRequiredViewAsType(source, R.id.button_comments, "field 'buttonComments'", LinearLayout.class);
    target.imageLike = Utils.findRequiredViewAsType(source, R.id.image_like, "field 'imageLike'", ImageView.class);
    target.textLikes = Utils.findRequiredViewAsType(source, R.id.text_likes, "field 'textLikes'", TextView.class);
    target.buttonLikes = Utils.findRequiredViewAsType(source, R.id.button_likes, "field 'buttonLikes'", LinearLayout.class);
    target.itemPost = Utils.findRequiredViewAsType(source, R.id.item_post, "field 'itemPost'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExploreAdapter.ViewHolderExplore target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds the holder.
    this.target = null;

    target.imageProfile = null;
    target.textName = null;
    target.textLocation = null;
    target.linearLocation = null;
    target.textDate = null;
    target.itemProfile = null;
    target.imageVideo = null;
    target.imageBackground = null;
    target.buttonOptions = null;
    target.textComments = null;
    target.buttonComments = null;
    target.imageLike = null;
    target.textLikes = null;
    target.buttonLikes = null;
    target.itemPost = null;
  }
}
