/*
 * Binds SignInActivity's annotated fields to views under a root view and attaches the click
 * handlers to the two buttons. It keeps each clicked view so unbind can remove its listener and
 * then drop the reference.
 */
package es.solnobex.chatripp.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * Kept only so unbind can remove the create-account button's click listener.
   */
  private View view7f090084;

  private View view7f090095;

  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.textLogo = Utils.findRequiredViewAsType(source, R.id.text_logo, "field 'textLogo'", TextView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    // One lookup serves both the field and the listener; the message names both, since either use
    // needs the view.
    view = Utils.findRequiredView(source, R.id.button_createaccount, "field 'buttonCreateaccount' and method 'onButtonCreateaccountClicked'");
    target.buttonCreateaccount = Utils.castView(view, R.id.button_createaccount, "field 'buttonCreateaccount'", Button.class);
    view7f090084 = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so the
    // handler runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCreateaccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'onButtonLoginClicked'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    view7f090095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLogo = null;
    target.textSubtitle = null;
    target.buttonCreateaccount = null;
    target.buttonLogin = null;

    // Removing the listeners stops the views from keeping the cleared activity reachable through
    // the handlers.
    view7f090084.setOnClickListener(null);
    view7f090084 = null;
    view7f090095.setOnClickListener(null);
    view7f090095 = null;
  }
}
