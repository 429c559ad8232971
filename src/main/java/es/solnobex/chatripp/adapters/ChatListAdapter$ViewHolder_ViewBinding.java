/*
 * Wires the views of one chat row into a ChatListAdapter.ViewHolder, covering the main avatar,
 * three extra avatar views, the name, the last message, the relative time and the row container.
 * The constructor finds each required view by id and casts it to its field's type; unbind nulls
 * the same fields and the stored target, so it can run only once per binding.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.ViewHolder target;

  @UiThread
  public ChatListAdapter$ViewHolder_ViewBinding(ChatListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when item_chat lacks the id or holds a view
    // of another type.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.imageProfile2 = Utils.findRequiredViewAsType(source, R.id.image_profile2, "field 'imageProfile2'", CircleImageView.class);
    target.imageProfile3 = Utils.findRequiredViewAsType(source, R.id.image_profile3, "field 'imageProfile3'", CircleImageView.class);
    target.imageProfile4 = Utils.findRequiredViewAsType(source, R.id.image_profile4, "field 'imageProfile4'", CircleImageView.class);
    target.relativeProfile3 = Utils.findRequiredViewAsType(source, R.id.relative_profile3, "field 'relativeProfile3'", RelativeLayout.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textLastmessage = Utils.findRequiredViewAsType(source, R.id.text_lastmessage, "field 'textLastmessage'", TextView.class);
    target.textTimeago = Utils.findRequiredViewAsType(source, R.id.text_timeago, "field 'textTimeago'", TextView.class);
    target.itemChat = Utils.findRequiredViewAsType(source, R.id.item_chat, "field 'itemChat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.imageProfile = null;
    target.imageProfile2 = null;
    target.imageProfile3 = null;
    target.imageProfile4 = null;
    target.relativeProfile3 = null;
    target.textName = null;
    target.textLastmessage = null;
    target.textTimeago = null;
    target.itemChat = null;
  }
}
