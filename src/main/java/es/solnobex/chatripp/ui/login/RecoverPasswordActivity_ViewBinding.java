/*
 * Binds RecoverPasswordActivity's annotated view fields to views found under a root view, and
 * clears them again in unbind. The activity triggers it through ButterKnife.bind after
 * setContentView.
 */
package es.solnobex.chatripp.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;

public class RecoverPasswordActivity_ViewBinding implements Unbinder {
  private RecoverPasswordActivity target;

  /**
   * Uses the activity's decor view as the root, so the content view must already be set when this
   * runs.
   */
  public RecoverPasswordActivity_ViewBinding(RecoverPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecoverPasswordActivity_ViewBinding(RecoverPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field it was meant for.
    target.textLogo = Utils.findRequiredViewAsType(source, R.id.text_logo, "field 'textLogo'", TextView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    target.edit2Email = Utils.findRequiredViewAsType(source, R.id.edit2_email, "field 'edit2Email'", TextInputEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", TextInputLayout.class);
    target.buttonRecoverPassword = Utils.findRequiredViewAsType(source, R.id.button_recover_password, "field 'buttonRecoverPassword'", Button.class);
    target.textErrorEmail = Utils.findRequiredViewAsType(source, R.id.text_error_email, "field 'textErrorEmail'", TextView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecoverPasswordActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLogo = null;
    target.textSubtitle = null;
    target.edit2Email = null;
    target.editEmail = null;
    target.buttonRecoverPassword = null;
    target.textErrorEmail = null;
    target.buttonClose = null;
  }
}
