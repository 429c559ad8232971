/*
 * Looks up the media image, the selection overlay and the square container of a library grid cell
 * by id and stores them in LibraryAdapter.ViewHolder, then nulls them again on unbind. A missing
 * id or a view of another type makes the constructor throw, and a second unbind throws
 * IllegalStateException.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.utils.SquareRelativeLayout;

public class LibraryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LibraryAdapter.ViewHolder target;

  public LibraryAdapter$ViewHolder_ViewBinding(LibraryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageMedia = Utils.findRequiredViewAsType(source, R.id.image_media, "field 'imageMedia'", ImageView.class);
    target.linearSelected = Utils.findRequiredViewAsType(source, R.id.linear_selected, "field 'linearSelected'", LinearLayout.class);
    target.itemMedia = Utils.findRequiredViewAsType(source, R.id.item_media, "field 'itemMedia'", SquareRelativeLayout.class);
  }

  @Override
  public void unbind() {
    LibraryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageMedia = null;
    target.linearSelected = null;
    target.itemMedia = null;
  }
}
