/*
 * Binds the single image view of a slider page into SliderAdapterVH.image and clears it on unbind.
 * A second unbind throws.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class SliderMediaAdapter$SliderAdapterVH_ViewBinding implements Unbinder {
  private SliderMediaAdapter.SliderAdapterVH target;

  @UiThread
  public SliderMediaAdapter$SliderAdapterVH_ViewBinding(SliderMediaAdapter.SliderAdapterVH target,
      View source) {
    this.target = target;

    // Throws if the page layout lacks R.id.image or that view is not an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SliderMediaAdapter.SliderAdapterVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind fails the null check above.
    this.target = null;

    target.image = null;
  }
}
