/*
 * Fills the activity's bound view fields: the one-argument constructor looks the views up from the
 * window's decor view, the other from any given root view. Each lookup goes through
 * findRequiredViewAsType, which finds the view by id and checks its class, naming the field in the
 * error when the view is absent or of another type. unbind nulls every field and the stored
 * target, so a second call throws IllegalStateException. Field order follows the declarations in
 * CreateAccountActivity, and a field added there needs a matching assignment and reset here.
 */
package es.solnobex.chatripp.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    // The decor view is the window's root, so this form needs setContentView to have run first, or
    // the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public CreateAccountActivity_ViewBinding(CreateAccountActivity target, View source) {
    this.target = target;

    // Lookups run in declaration order; the first missing or mistyped view throws and leaves the
    // later fields unset.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", ImageView.class);
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.image_close, "field 'imageClose'", ImageView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    target.edit2Firstname = Utils.findRequiredViewAsType(source, R.id.edit2_firstname, "field 'edit2Firstname'", TextInputEditText.class);
    target.editFirstname = Utils.findRequiredViewAsType(source, R.id.edit_firstname, "field 'editFirstname'", TextInputLayout.class);
    target.textErrorFirstname = Utils.findRequiredViewAsType(source, R.id.text_error_firstname, "field 'textErrorFirstname'", TextView.class);
    target.edit2Lastname = Utils.findRequiredViewAsType(source, R.id.edit2_lastname, "field 'edit2Lastname'", TextInputEditText.class);
    target.editLastname = Utils.findRequiredViewAsType(source, R.id.edit_lastname, "field 'editLastname'", TextInputLayout.class);
    target.textErrorLastname = Utils.findRequiredViewAsType(source, R.id.text_error_lastname, "field 'textErrorLastname'", TextView.class);
    target.edit2Email = Utils.findRequiredViewAsType(source, R.id.edit2_email, "field 'edit2Email'", TextInputEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", TextInputLayout.class);
    target.textErrorEmail = Utils.findRequiredViewAsType(source, R.id.text_error_email, "field 'textErrorEmail'", TextView.class);
    target.edit2Password = Utils.findRequiredViewAsType(source, R.id.edit2_password, "field 'edit2Password'", TextInputEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", TextInputLayout.class);
    target.textErrorPassword = Utils.findRequiredViewAsType(source, R.id.text_error_password, "field 'textErrorPassword'", TextView.class);
    target.textSignup = Utils.findRequiredViewAsType(source, R.id.text_signup, "field 'textSignup'", TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.buttonSignup = Utils.findRequiredViewAsType(source, R.id.button_signup, "field 'buttonSignup'", LinearLayout.class);
    target.textTerms = Utils.findRequiredViewAsType(source, R.id.text_terms, "field 'textTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateAccountActivity target = this.target;
    // The target is cleared before the fields are nulled, so the references are released once and
    // a repeated unbind is reported instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProfile = null;
    target.imageClose = null;
    target.textSubtitle = null;
    target.edit2Firstname = null;
    target.editFirstname = null;
    target.textErrorFirstname = null;
    target.edit2Lastname = null;
    target.editLastname = null;
    target.textErrorLastname = null;
    target.edit2Email = null;
    target.editEmail = null;
    target.textErrorEmail = null;
    target.edit2Password = null;
    target.editPassword = null;
    target.textErrorPassword = null;
    target.textSignup = null;
    target.animationView = null;
    target.buttonSignup = null;
    target.textTerms = null;
  }
}
