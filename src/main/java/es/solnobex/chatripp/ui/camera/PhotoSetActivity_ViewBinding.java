/*
 * Assigns the twelve view fields of a PhotoSetActivity from its layout and releases them again.
 * The constructor must run after the layout is set, since each id is looked up under the source
 * view. unbind sets each field back to null and works only once per binding.
 */
package es.solnobex.chatripp.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;

public class PhotoSetActivity_ViewBinding implements Unbinder {
  private PhotoSetActivity target;

  @UiThread
  public PhotoSetActivity_ViewBinding(PhotoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoSetActivity_ViewBinding(PhotoSetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the expected
    // type. The quoted field name is what the error message reports.
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.recyclerPhotoset = Utils.findRequiredViewAsType(source, R.id.recycler_photoset, "field 'recyclerPhotoset'", RecyclerView.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'buttonAdd'", FloatingActionButton.class);
    target.linearNoPhotoset = Utils.findRequiredViewAsType(source, R.id.linear_no_photoset, "field 'linearNoPhotoset'", LinearLayout.class);
    target.edit2PhotosetName = Utils.findRequiredViewAsType(source, R.id.edit2_photoset_name, "field 'edit2PhotosetName'", TextInputEditText.class);
    // The text input and its surrounding layout are separate views with separate ids, each bound
    // to its own field.
    target.editPhotosetName = Utils.findRequiredViewAsType(source, R.id.edit_photoset_name, "field 'editPhotosetName'", TextInputLayout.class);
    target.textPhotosetName = Utils.findRequiredViewAsType(source, R.id.text_photoset_name, "field 'textPhotosetName'", TextView.class);
    target.buttonCreate = Utils.findRequiredViewAsType(source, R.id.button_create, "field 'buttonCreate'", Button.class);
    target.linearCreatePhotoset = Utils.findRequiredViewAsType(source, R.id.linear_create_photoset, "field 'linearCreatePhotoset'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSetActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.recyclerPhotoset = null;
    target.buttonAdd = null;
    target.linearNoPhotoset = null;
    target.edit2PhotosetName = null;
    target.editPhotosetName = null;
    target.textPhotosetName = null;
    target.buttonCreate = null;
    target.linearCreatePhotoset = null;
    target.scrollView = null;
  }
}
