/*
 * Connects the chat screen's views to the activity's fields and later disconnects them. One
 * constructor searches the activity's whole window and the other searches any given view. Both end
 * in the same set of required lookups, and unbind sets the same fields back to null.
 */
package es.solnobex.chatripp.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Uses the window's decor view, the root of the activity's view hierarchy, so every id below is
   * searched across the whole screen; the content view must already be set for these ids to be
   * found.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Lookups run in order and each is required: a missing id or a wrong view type throws, which
    // ends construction with only the earlier fields assigned. The quoted string names the field
    // only for the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", FloatingActionButton.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    target.rlChatBox = Utils.findRequiredViewAsType(source, R.id.rl_chatBox, "field 'rlChatBox'", RelativeLayout.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.btnScrollDown = Utils.findRequiredViewAsType(source, R.id.btn_scroll_Down, "field 'btnScrollDown'", FloatingActionButton.class);
    target.textChatUsername = Utils.findRequiredViewAsType(source, R.id.text_chat_username, "field 'textChatUsername'", TextView.class);
    // This field and imageIsConnected are CircleImageView, so the layout must declare that class
    // for these ids; a plain ImageView there would fail the type check.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.textIsWritting = Utils.findRequiredViewAsType(source, R.id.text_is_writting, "field 'textIsWritting'", TextView.class);
    target.linearDefault = Utils.findRequiredViewAsType(source, R.id.linear_default, "field 'linearDefault'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.linearProfile = Utils.findRequiredViewAsType(source, R.id.linear_profile, "field 'linearProfile'", LinearLayout.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    target.progressBarCenter = Utils.findRequiredViewAsType(source, R.id.progress_bar_center, "field 'progressBarCenter'", ProgressBar.class);
    target.imageBackgroundChat = Utils.findRequiredViewAsType(source, R.id.image_background_chat, "field 'imageBackgroundChat'", ImageView.class);
    target.buttonOptions = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'buttonOptions'", ImageView.class);
    target.imageIsConnected = Utils.findRequiredViewAsType(source, R.id.image_is_connected, "field 'imageIsConnected'", CircleImageView.class);
    target.relativeImageProfile = Utils.findRequiredViewAsType(source, R.id.relative_image_profile, "field 'relativeImageProfile'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Bindings can be released once only: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every field listed below is null on the activity, so code that runs later in the
    // activity, such as delayed callbacks, must not touch them.
    target.toolbar = null;
    target.btnSend = null;
    target.btnAdd = null;
    target.rlChatBox = null;
    target.rvChat = null;
    target.editComment = null;
    target.btnScrollDown = null;
    target.textChatUsername = null;
    target.imageProfile = null;
    target.textIsWritting = null;
    target.linearDefault = null;
    target.text = null;
    target.coordinator = null;
    target.linearProfile = null;
    target.buttonBack = null;
    target.textSubtitle = null;
    target.progressBarCenter = null;
    target.imageBackgroundChat = null;
    target.buttonOptions = null;
    target.imageIsConnected = null;
    target.relativeImageProfile = null;
  }
}
