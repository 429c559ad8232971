/*
 * Fills the view fields of a CropActivity from its layout and clears them again. Each field is
 * looked up by its view id and cast to its declared type. unbind sets every bound field to null
 * and may be called only once.
 */
package es.solnobex.chatripp.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarteist.autoimageslider.SliderView;
import com.theartofdev.edmodo.cropper.CropImageView;

import es.solnobex.chatripp.R;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted field name appears in the message.
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CropImageView.class);
    target.buttonChoose = Utils.findRequiredViewAsType(source, R.id.button_choose, "field 'buttonChoose'", Button.class);
    target.buttonCropRotate = Utils.findRequiredViewAsType(source, R.id.button_crop_rotate, "field 'buttonCropRotate'", ImageView.class);
    target.layoutControls = Utils.findRequiredViewAsType(source, R.id.layout_controls, "field 'layoutControls'", RelativeLayout.class);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", RelativeLayout.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
    target.imageSlider = Utils.findRequiredViewAsType(source, R.id.imageSlider, "field 'imageSlider'", SliderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonClose = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.image = null;
    target.buttonChoose = null;
    target.buttonCropRotate = null;
    target.layoutControls = null;
    target.layoutImage = null;
    target.imagePreview = null;
    target.imageSlider = null;
  }
}
