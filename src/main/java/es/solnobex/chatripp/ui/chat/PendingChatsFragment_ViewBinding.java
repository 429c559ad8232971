/*
 * Looks up seven required views in a fragment's root view, stores each in the matching field of a
 * PendingChatsFragment, and sets those fields back to null on unbind. The constructor does every
 * lookup at once. unbind can run only once per instance, because it clears its own target before
 * touching the fragment's fields.
 */
package es.solnobex.chatripp.ui.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class PendingChatsFragment_ViewBinding implements Unbinder {
  private PendingChatsFragment target;

  /**
   * Each lookup passes the field name as its description, so a layout missing one of these seven
   * ids makes binding fail in this constructor rather than at first use of the field.
   */
  public PendingChatsFragment_ViewBinding(PendingChatsFragment target, View source) {
    this.target = target;

    target.linearNoChats = Utils.findRequiredViewAsType(source, R.id.linear_no_chats, "field 'linearNoChats'", LinearLayout.class);
    target.recyclerChats = Utils.findRequiredViewAsType(source, R.id.recycler_chats, "field 'recyclerChats'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.textTitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_title_nocontent, "field 'textTitleNocontent'", TextView.class);
    target.textTitleSubtitle = Utils.findRequiredViewAsType(source, R.id.text_title_subtitle, "field 'textTitleSubtitle'", TextView.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before the field is nulled, so this binding is marked as spent
    // while the fragment's view fields can still be cleared below.
    PendingChatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearNoChats = null;
    target.recyclerChats = null;
    target.scrollView = null;
    target.swipeRefresh = null;
    target.textTitleNocontent = null;
    target.textTitleSubtitle = null;
    target.tripBar = null;
  }
}
