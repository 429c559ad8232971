/*
 * Binds the name text and the clickable container of one album row into MyAlbumsAdapter.ViewHolder
 * by id and clears them on unbind. The lookup throws if either id is missing or belongs to a view
 * of another type, and a second unbind throws IllegalStateException.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class MyAlbumsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyAlbumsAdapter.ViewHolder target;

  public MyAlbumsAdapter$ViewHolder_ViewBinding(MyAlbumsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textAlbum = Utils.findRequiredViewAsType(source, R.id.text_album, "field 'textAlbum'", TextView.class);
    target.itemAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'itemAlbum'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyAlbumsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAlbum = null;
    target.itemAlbum = null;
  }
}
