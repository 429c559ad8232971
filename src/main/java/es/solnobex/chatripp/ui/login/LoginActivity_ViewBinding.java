/*
 * Binds LoginActivity's view fields to views in its layout and clears them again, in the form
 * ButterKnife uses for its bindings. The two-argument constructor looks up each ID in the given
 * source view and casts it to the field's type; findRequiredViewAsType throws, naming the quoted
 * field, if the view is missing or of another type. unbind sets the same eighteen fields back to
 * null.
 */
package es.solnobex.chatripp.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the bindings as cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the activity's whole window, so it holds every view inflated
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.facebookButton = Utils.findRequiredViewAsType(source, R.id.facebook_button, "field 'facebookButton'", LoginButton.class);
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", ImageView.class);
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.image_close, "field 'imageClose'", ImageView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    target.edit2Email = Utils.findRequiredViewAsType(source, R.id.edit2_email, "field 'edit2Email'", TextInputEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", TextInputLayout.class);
    target.textErrorEmail = Utils.findRequiredViewAsType(source, R.id.text_error_email, "field 'textErrorEmail'", TextView.class);
    target.edit2Password = Utils.findRequiredViewAsType(source, R.id.edit2_password, "field 'edit2Password'", TextInputEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", TextInputLayout.class);
    target.textErrorPassword = Utils.findRequiredViewAsType(source, R.id.text_error_password, "field 'textErrorPassword'", TextView.class);
    target.textLogin = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'textLogin'", TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", LinearLayout.class);
    target.textForgotPassword = Utils.findRequiredViewAsType(source, R.id.text_forgot_password, "field 'textForgotPassword'", TextView.class);
    target.textLoginGoogle = Utils.findRequiredViewAsType(source, R.id.text_login_google, "field 'textLoginGoogle'", TextView.class);
    target.buttonLoginGoogle = Utils.findRequiredViewAsType(source, R.id.button_login_google, "field 'buttonLoginGoogle'", LinearLayout.class);
    target.textLoginFacebook = Utils.findRequiredViewAsType(source, R.id.text_login_facebook, "field 'textLoginFacebook'", TextView.class);
    target.buttonLoginFacebook = Utils.findRequiredViewAsType(source, R.id.button_login_facebook, "field 'buttonLoginFacebook'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before clearing the fields, so later calls hit the check
    // above.
    this.target = null;

    target.facebookButton = null;
    target.imageProfile = null;
    target.imageClose = null;
    target.textSubtitle = null;
    target.edit2Email = null;
    target.editEmail = null;
    target.textErrorEmail = null;
    target.edit2Password = null;
    target.editPassword = null;
    target.textErrorPassword = null;
    target.textLogin = null;
    target.animationView = null;
    target.buttonLogin = null;
    target.textForgotPassword = null;
    target.textLoginGoogle = null;
    target.buttonLoginGoogle = null;
    target.textLoginFacebook = null;
    target.buttonLoginFacebook = null;
  }
}
