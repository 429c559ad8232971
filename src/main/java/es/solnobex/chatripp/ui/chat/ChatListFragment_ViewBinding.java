/*
 * Looks up five views in a chat-list fragment's layout, assigns them to the fragment's fields, and
 * clears those fields again on unbind. The constructor uses Utils.findRequiredViewAsType, which
 * throws when a view is missing or has the wrong type.
 */
package es.solnobex.chatripp.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.utils.LockableViewPager;

public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    target.imageNewchat = Utils.findRequiredViewAsType(source, R.id.image_newchat, "field 'imageNewchat'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.tabChats = Utils.findRequiredViewAsType(source, R.id.tab_chats, "field 'tabChats'", TabLayout.class);
    target.pagerChats = Utils.findRequiredViewAsType(source, R.id.pagerChats, "field 'pagerChats'", LockableViewPager.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ChatListFragment target = this.target;
    // Unbind nulls the stored target first, so a second call finds null here and throws. Each
    // binding can therefore be released once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageNewchat = null;
    target.textTitle = null;
    target.tabChats = null;
    target.pagerChats = null;
    target.tripBar = null;
  }
}
