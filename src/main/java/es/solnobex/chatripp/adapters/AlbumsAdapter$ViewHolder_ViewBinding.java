/*
 * Wires the views of one album row into an AlbumsAdapter.ViewHolder and later releases them. The
 * constructor looks up each required view by id inside the row view, casts it to the field's type
 * and stores it in the holder. unbind clears those same fields and the stored target, so a binding
 * can be unbound only once.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class AlbumsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AlbumsAdapter.ViewHolder target;

  @UiThread
  public AlbumsAdapter$ViewHolder_ViewBinding(AlbumsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent from the row or its
    // view has another type, so item_album2 must contain every id looked up here.
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
    target.buttonItem = Utils.findRequiredViewAsType(source, R.id.button_item, "field 'buttonItem'", ImageView.class);
    target.imageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'imageVideo'", ImageView.class);
    target.imageAlbum = Utils.findRequiredViewAsType(source, R.id.image_album, "field 'imageAlbum'", ImageView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    target.textNumMedias = Utils.findRequiredViewAsType(source, R.id.text_num_medias, "field 'textNumMedias'", TextView.class);
    target.linearInfo = Utils.findRequiredViewAsType(source, R.id.linear_info, "field 'linearInfo'", LinearLayout.class);
    target.buttonOptions = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'buttonOptions'", ImageView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.itemAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'itemAlbum'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumsAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.imageBackground = null;
    target.buttonItem = null;
    target.imageVideo = null;
    target.imageAlbum = null;
    target.textCity = null;
    target.textNumMedias = null;
    target.linearInfo = null;
    target.buttonOptions = null;
    target.textDate = null;
    target.itemAlbum = null;
  }
}
