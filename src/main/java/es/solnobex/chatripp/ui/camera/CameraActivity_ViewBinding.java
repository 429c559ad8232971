/*
 * Binds each view field of CameraActivity to its view by id, and clears those fields again on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches the given root. Each lookup uses ButterKnife's findRequiredViewAsType, which throws if
 * the id is missing or the view has the wrong type. The field description passed with each lookup
 * names that field in the error. Binding must happen after the layout is set, and unbind may be
 * called only once per binding.
 */
package es.solnobex.chatripp.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;

import es.solnobex.chatripp.R;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; set to null by unbind to mark the binding as cleared.
   */
  private CameraActivity target;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Searches the whole window, so every id below must be in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in the error thrown when this lookup fails.
    target.textDone = Utils.findRequiredViewAsType(source, R.id.text_done, "field 'textDone'", TextView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    target.bottomPhotoNav = Utils.findRequiredViewAsType(source, R.id.bottom_photo_nav, "field 'bottomPhotoNav'", LinearLayout.class);
    target.buttonPhoto = Utils.findRequiredViewAsType(source, R.id.button_photo, "field 'buttonPhoto'", ImageView.class);
    target.layoutControls = Utils.findRequiredViewAsType(source, R.id.layout_controls, "field 'layoutControls'", RelativeLayout.class);
    target.layoutCamera = Utils.findRequiredViewAsType(source, R.id.layout_camera, "field 'layoutCamera'", RelativeLayout.class);
    target.buttonTurnCamera = Utils.findRequiredViewAsType(source, R.id.button_turn_camera, "field 'buttonTurnCamera'", ImageView.class);
    target.textLibraryMode = Utils.findRequiredViewAsType(source, R.id.text_library_mode, "field 'textLibraryMode'", TextView.class);
    target.textPhotoMode = Utils.findRequiredViewAsType(source, R.id.text_photo_mode, "field 'textPhotoMode'", TextView.class);
    target.textVideoMode = Utils.findRequiredViewAsType(source, R.id.text_video_mode, "field 'textVideoMode'", TextView.class);
    target.buttonVideo = Utils.findRequiredViewAsType(source, R.id.button_video, "field 'buttonVideo'", ImageView.class);
    target.textVideoDuration = Utils.findRequiredViewAsType(source, R.id.text_video_duration, "field 'textVideoDuration'", TextView.class);
    target.linearFlash = Utils.findRequiredViewAsType(source, R.id.linear_flash, "field 'linearFlash'", LinearLayout.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.textFlashMode = Utils.findRequiredViewAsType(source, R.id.text_flash_mode, "field 'textFlashMode'", TextView.class);
    target.recyclerLibrary = Utils.findRequiredViewAsType(source, R.id.recycler_library, "field 'recyclerLibrary'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind call lands here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field, so views used after unbind are null in the activity.
    target.textDone = null;
    target.camera = null;
    target.bottomPhotoNav = null;
    target.buttonPhoto = null;
    target.layoutControls = null;
    target.layoutCamera = null;
    target.buttonTurnCamera = null;
    target.textLibraryMode = null;
    target.textPhotoMode = null;
    target.textVideoMode = null;
    target.buttonVideo = null;
    target.textVideoDuration = null;
    target.linearFlash = null;
    target.buttonBack = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.textFlashMode = null;
    target.recyclerLibrary = null;
  }
}
