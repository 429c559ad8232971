/*
 * Binds the nine views of an outgoing chat bubble row into the fields of a
 * ChatMessagesAdapter.ViewHolderOutput and releases them on unbind. ButterKnife.bind in the
 * holder's constructor creates this binding, so the lookups run once for each inflated row. After
 * that, the adapter's bind methods only read these fields.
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

public class ChatMessagesAdapter$ViewHolderOutput_ViewBinding implements Unbinder {
  private ChatMessagesAdapter.ViewHolderOutput target;

  public ChatMessagesAdapter$ViewHolderOutput_ViewBinding(ChatMessagesAdapter.ViewHolderOutput target,
      View source) {
    this.target = target;

    // Each view is required, so the item_bubble_right layout that the adapter inflates for TYPE_ME
    // rows must hold all nine ids, or construction fails here.
    target.textMessageOutput = Utils.findRequiredViewAsType(source, R.id.text_message_output, "field 'textMessageOutput'", TextView.class);
    target.textDateOutput = Utils.findRequiredViewAsType(source, R.id.text_date_output, "field 'textDateOutput'", TextView.class);
    target.imageCheckOutput = Utils.findRequiredViewAsType(source, R.id.image_check_output, "field 'imageCheckOutput'", ImageView.class);
    target.imageMessageOutput = Utils.findRequiredViewAsType(source, R.id.image_image_output, "field 'imageMessageOutput'", ImageView.class);
    target.image_right_chat = Utils.findRequiredViewAsType(source, R.id.image_right_chat, "field 'image_right_chat'", ImageView.class);
    target.bubble_output = Utils.findRequiredViewAsType(source, R.id.bubble_output, "field 'bubble_output'", LinearLayout.class);
    target.imageProfileOutput = Utils.findRequiredViewAsType(source, R.id.image_profile_output, "field 'imageProfileOutput'", CircleImageView.class);
    // Several field names differ from their ids, such as relative_Image_output from
    // relative_image_output, so a rename on either side has to be repeated in this argument and
    // description.
    target.relative_Image_output = Utils.findRequiredViewAsType(source, R.id.relative_image_output, "field 'relative_Image_output'", RelativeLayout.class);
    target.image_play_output = Utils.findRequiredViewAsType(source, R.id.image_play_button_output, "field 'image_play_output'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMessagesAdapter.ViewHolderOutput target = this.target;
    // Nulling this.target before clearing the holder's fields makes a second unbind throw instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMessageOutput = null;
    target.textDateOutput = null;
    target.imageCheckOutput = null;
    target.imageMessageOutput = null;
    target.image_right_chat = null;
    target.bubble_output = null;
    target.imageProfileOutput = null;
    target.relative_Image_output = null;
    target.image_play_output = null;
  }
}
