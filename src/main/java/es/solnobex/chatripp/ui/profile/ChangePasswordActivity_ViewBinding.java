/*
 * Binds the eight ChangePasswordActivity view fields to the views with matching ids and releases
 * them on unbind. The constructor without a source view searches the activity window's decor view.
 * Each lookup requires the view to be present and of the declared type. unbind drops the target
 * reference before nulling the fields, so the binding can be cleared only once.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Passing the decor view lets the lookup reach any view placed by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Each field is assigned as soon as its view is found; a missing id or a wrong type stops the
    // constructor with an error naming the field.
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.edit2Password = Utils.findRequiredViewAsType(source, R.id.edit2_password, "field 'edit2Password'", TextInputEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", TextInputLayout.class);
    target.edit2Confirmpassword = Utils.findRequiredViewAsType(source, R.id.edit2_confirmpassword, "field 'edit2Confirmpassword'", TextInputEditText.class);
    target.editConfirmpassword = Utils.findRequiredViewAsType(source, R.id.edit_confirmpassword, "field 'editConfirmpassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.textSave = null;
    target.relativeTopbar = null;
    target.edit2Password = null;
    target.editPassword = null;
    target.edit2Confirmpassword = null;
    target.editConfirmpassword = null;
  }
}
