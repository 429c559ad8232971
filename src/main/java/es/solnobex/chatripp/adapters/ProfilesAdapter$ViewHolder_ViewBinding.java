/*
 * Copies the six views of a profile list row into a ProfilesAdapter.ViewHolder's fields by
 * resource id and clears them again on unbind. The constructor binds once, and unbind may run only
 * once afterwards.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class ProfilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfilesAdapter.ViewHolder target;

  @UiThread
  public ProfilesAdapter$ViewHolder_ViewBinding(ProfilesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from the
    // row layout or the view has a different type.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    target.buttonChat = Utils.findRequiredViewAsType(source, R.id.button_chat, "field 'buttonChat'", ImageView.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'buttonAdd'", ImageView.class);
    target.itemProfile = Utils.findRequiredViewAsType(source, R.id.item_profile, "field 'itemProfile'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfilesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that any repeat call hits the check above.
    this.target = null;

    target.imageProfile = null;
    target.textName = null;
    target.textLocation = null;
    target.buttonChat = null;
    target.buttonAdd = null;
    target.itemProfile = null;
  }
}
