/*
 * Binds the single TextView of a date-separator or notice row into
 * ChatMessagesAdapter.ViewHolderTimer and clears it on unbind. The adapter writes either a parsed
 * date or a user-left message into this one field, and a second unbind throws.
 */
package es.solnobex.chatripp.ui.chat.chat_adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class ChatMessagesAdapter$ViewHolderTimer_ViewBinding implements Unbinder {
  private ChatMessagesAdapter.ViewHolderTimer target;

  public ChatMessagesAdapter$ViewHolderTimer_ViewBinding(ChatMessagesAdapter.ViewHolderTimer target,
      View source) {
    this.target = target;

    target.textTimers = Utils.findRequiredViewAsType(source, R.id.text_timers, "field 'textTimers'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessagesAdapter.ViewHolderTimer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTimers = null;
  }
}
