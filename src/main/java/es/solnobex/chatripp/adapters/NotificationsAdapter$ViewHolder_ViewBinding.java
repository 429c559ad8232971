/*
 * Fills the ten view fields of NotificationsAdapter.ViewHolder from a notification row by ID. The
 * profile picture is a CircleImageView, the post thumbnail a RoundedImageView, the accept and
 * decline controls CardViews, and the chat and add controls ImageViews. The constructor stores the
 * holder and assigns every field. unbind later nulls the same ten fields and releases the holder.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.ViewHolder target;

  public NotificationsAdapter$ViewHolder_ViewBinding(NotificationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required and typed, so the row layout must contain each ID with exactly the
    // class given here. Otherwise binding the holder fails and names the field.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.imagePost = Utils.findRequiredViewAsType(source, R.id.image_post, "field 'imagePost'", RoundedImageView.class);
    target.textNotification = Utils.findRequiredViewAsType(source, R.id.text_notification, "field 'textNotification'", TextView.class);
    target.buttonChat = Utils.findRequiredViewAsType(source, R.id.button_chat, "field 'buttonChat'", ImageView.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'buttonAdd'", ImageView.class);
    // buttonJoin is the only plain Button. The adapter shows it for chat invitations and hides it
    // otherwise.
    target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.button_join, "field 'buttonJoin'", Button.class);
    target.buttonAcceptFriend = Utils.findRequiredViewAsType(source, R.id.button_accept_friend, "field 'buttonAcceptFriend'", CardView.class);
    target.buttonDeclineFriend = Utils.findRequiredViewAsType(source, R.id.button_decline_friend, "field 'buttonDeclineFriend'", CardView.class);
    target.linearChat = Utils.findRequiredViewAsType(source, R.id.linear_chat, "field 'linearChat'", LinearLayout.class);
    target.itemNotification = Utils.findRequiredViewAsType(source, R.id.item_notification, "field 'itemNotification'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran. Clearing it before the fields turns any second call
    // into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProfile = null;
    target.imagePost = null;
    target.textNotification = null;
    target.buttonChat = null;
    target.buttonAdd = null;
    target.buttonJoin = null;
    target.buttonAcceptFriend = null;
    target.buttonDeclineFriend = null;
    target.linearChat = null;
    target.itemNotification = null;
  }
}
