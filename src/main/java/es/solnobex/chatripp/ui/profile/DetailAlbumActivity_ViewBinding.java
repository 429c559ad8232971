/*
 * Binds the seven view fields of DetailAlbumActivity by looking up each id in a source view and
 * casting it to the field's type. The source defaults to the activity window's decor view. A
 * missing view makes the lookup fail during construction rather than on first use. unbind nulls
 * the same fields and forgets the target.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

public class DetailAlbumActivity_ViewBinding implements Unbinder {
  private DetailAlbumActivity target;

  public DetailAlbumActivity_ViewBinding(DetailAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailAlbumActivity_ViewBinding(DetailAlbumActivity target, View source) {
    this.target = target;

    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.linearNoPhotos = Utils.findRequiredViewAsType(source, R.id.linear_no_photos, "field 'linearNoPhotos'", LinearLayout.class);
    target.recyclerPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_photos, "field 'recyclerPhotos'", RecyclerView.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    DetailAlbumActivity target = this.target;
    // target doubles as the bound flag: it is null only after an earlier unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.linearNoPhotos = null;
    target.recyclerPhotos = null;
    target.tripBar = null;
    target.scrollView = null;
  }
}
