/*
 * Looks up each of PrivacyActivity's eleven bound views by id in the activity's view tree, casts
 * it to the field's declared type, and nulls all of them again in unbind.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  /**
   * Uses the window's decor view as the search root, which matches the activity-level
   * ButterKnife.bind(this) in onCreate. setContentView must already have run, as it does there, or
   * the required lookups find nothing.
   */
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, and the quoted field name identifies it in the error raised when an
   * id is missing from source.
   */
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    target.buttonBack =
      Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'",
        ImageView.class);
    target.textTitle =
      Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'",
        TextView.class);
    target.relativeTopbar =
      Utils.findRequiredViewAsType(
        source,
        R.id.relative_topbar,
        "field 'relativeTopbar'",
        RelativeLayout.class
      );
    target.layoutBlockedAccounts =
      Utils.findRequiredViewAsType(
        source,
        R.id.layout_blocked_accounts,
        "field 'layoutBlockedAccounts'",
        RelativeLayout.class
      );
    target.layoutTermsAndConditions =
      Utils.findRequiredViewAsType(
        source,
        R.id.layout_terms_and_conditions,
        "field 'layoutTermsAndConditions'",
        RelativeLayout.class
      );
    target.layoutPrivacyPolicy =
      Utils.findRequiredViewAsType(
        source,
        R.id.layout_privacy_policy,
        "field 'layoutPrivacyPolicy'",
        RelativeLayout.class
      );
    // The switches must be bound before setOptions reads preferences into them.
    target.switchNotification =
      Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'",
        Switch.class);
    target.layoutPrivacyNotification =
      Utils.findRequiredViewAsType(
        source,
        R.id.layout_privacy_notification,
        "field 'layoutPrivacyNotification'",
        RelativeLayout.class
      );
    target.switchLocation =
      Utils.findRequiredViewAsType(source, R.id.switch_location, "field 'switchLocation'",
        Switch.class);
    target.layoutPrivacyLocation =
      Utils.findRequiredViewAsType(source, R.id.layout_privacy_location,
        "field 'layoutPrivacyLocation'", RelativeLayout.class);
    target.layoutChangePassword =
      Utils.findRequiredViewAsType(
        source,
        R.id.layout_change_password,
        "field 'layoutChangePassword'",
        RelativeLayout.class
      );
  }

  /**
   * PrivacyActivity discards the Unbinder returned by ButterKnife.bind, so nothing in it calls
   * this method.
   */
  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // Because target is cleared right after this check, a second unbind throws instead of silently
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.layoutBlockedAccounts = null;
    target.layoutTermsAndConditions = null;
    target.layoutPrivacyPolicy = null;
    target.switchNotification = null;
    target.layoutPrivacyNotification = null;
    target.switchLocation = null;
    target.layoutPrivacyLocation = null;
    target.layoutChangePassword = null;
  }
}
