/*
 * Wires the views of one blocked-user row into a BlockedUsersAdapter.ViewHolder and releases them
 * again. The constructor finds each required view by id and casts it; unbind nulls the same fields
 * and the stored target.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class BlockedUsersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlockedUsersAdapter.ViewHolder target;

  @UiThread
  public BlockedUsersAdapter$ViewHolder_ViewBinding(BlockedUsersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws an exception naming the field.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
    target.buttonUnblock = Utils.findRequiredViewAsType(source, R.id.button_unblock, "field 'buttonUnblock'", Button.class);
    target.itemNotification = Utils.findRequiredViewAsType(source, R.id.item_notification, "field 'itemNotification'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUsersAdapter.ViewHolder target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.imageProfile = null;
    target.textUsername = null;
    target.buttonUnblock = null;
    target.itemNotification = null;
  }
}
