/*
 * Finds each view the active chats fragment uses in its inflated layout and stores it in the
 * matching fragment field, then sets those fields back to null on unbind.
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

public class ActiveChatsFragment_ViewBinding implements Unbinder {
  private ActiveChatsFragment target;

  public ActiveChatsFragment_ViewBinding(ActiveChatsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears only in that error message; a throw here leaves the fields set so far assigned.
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
    ActiveChatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields makes a second unbind throw instead of running
    // again; afterwards every bound field on the fragment is null.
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
