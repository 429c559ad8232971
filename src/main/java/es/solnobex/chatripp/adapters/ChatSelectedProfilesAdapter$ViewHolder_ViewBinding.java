/*
 * Fills and later clears the three view fields of ChatSelectedProfilesAdapter.ViewHolder: photo,
 * name and delete button. Each lookup throws, naming its field, if the row lacks that id or holds
 * another view type.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class ChatSelectedProfilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatSelectedProfilesAdapter.ViewHolder target;

  @UiThread
  public ChatSelectedProfilesAdapter$ViewHolder_ViewBinding(
      ChatSelectedProfilesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'buttonDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSelectedProfilesAdapter.ViewHolder target = this.target;
    // Dropping the target before nulling the fields makes any later unbind throw, so each binding
    // is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProfile = null;
    target.textName = null;
    target.buttonDelete = null;
  }
}
