/*
 * Binds the nine views of an incoming chat bubble row into the fields of a
 * ChatMessagesAdapter.ViewHolderInput and clears them on unbind. ButterKnife.bind in the holder's
 * constructor creates this binding, so these lookups run once for each inflated row. After that,
 * the adapter's bind methods only read the fields.
 */
package es.solnobex.chatripp.ui.chat.chat_adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class ChatMessagesAdapter$ViewHolderInput_ViewBinding implements Unbinder {
  private ChatMessagesAdapter.ViewHolderInput target;

  public ChatMessagesAdapter$ViewHolderInput_ViewBinding(ChatMessagesAdapter.ViewHolderInput target,
      View source) {
    this.target = target;

    // Every view is required, so the item_bubble_left layout that the adapter inflates for
    // TYPE_OTHER rows must contain all nine ids, or constructing the holder fails here.
    target.textMessageInput = Utils.findRequiredViewAsType(source, R.id.text_message_input, "field 'textMessageInput'", TextView.class);
    target.textDateInput = Utils.findRequiredViewAsType(source, R.id.text_date_input, "field 'textDateInput'", TextView.class);
    target.imageMessageInput = Utils.findRequiredViewAsType(source, R.id.image_image_input, "field 'imageMessageInput'", ImageView.class);
    target.bubble_input = Utils.findRequiredViewAsType(source, R.id.bubble_input, "field 'bubble_input'", LinearLayout.class);
    target.image_left_chat = Utils.findRequiredViewAsType(source, R.id.image_left_chat, "field 'image_left_chat'", ImageView.class);
    target.imageProfileInput = Utils.findRequiredViewAsType(source, R.id.image_profile_input, "field 'imageProfileInput'", CircleImageView.class);
    // The field and id names differ here and for several other views, so renaming a field or an id
    // means changing the matching argument and description on this line as well.
    target.relative_image_input = Utils.findRequiredViewAsType(source, R.id.relative_image_intput, "field 'relative_image_input'", RelativeLayout.class);
    target.image_play_input = Utils.findRequiredViewAsType(source, R.id.image_play_button_input, "field 'image_play_input'", ImageView.class);
    target.textNameInput = Utils.findRequiredViewAsType(source, R.id.text_name_input, "field 'textNameInput'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessagesAdapter.ViewHolderInput target = this.target;
    // A second call finds the target already null and throws, so each binding instance can release
    // its holder only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMessageInput = null;
    target.textDateInput = null;
    target.imageMessageInput = null;
    target.bubble_input = null;
    target.image_left_chat = null;
    target.imageProfileInput = null;
    target.relative_image_input = null;
    target.image_play_input = null;
    target.textNameInput = null;
  }
}
