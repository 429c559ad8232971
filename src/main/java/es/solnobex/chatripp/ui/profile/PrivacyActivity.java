/*
 * Privacy settings screen: it restores the notification and location switches from
 * App.preferences, then wires rows to toggle them or open other screens and a web page. The
 * location switch stores its flag locally and patches the profile's show_city on the server; when
 * enabled, it starts a location lookup once the patch answers. A userId returned from the blocked
 * accounts screen is passed back to this activity's caller before it finishes.
 */
package es.solnobex.chatripp.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.utils.LocationHelper;
import es.solnobex.chatripp.utils.RequestCodes;

public class PrivacyActivity extends AppCompatActivity {

  @BindView(R.id.button_back)
  ImageView buttonBack;
  @BindView(R.id.text_title)
  TextView textTitle;
  @BindView(R.id.relative_topbar)
  RelativeLayout relativeTopbar;
  @BindView(R.id.layout_blocked_accounts)
  RelativeLayout layoutBlockedAccounts;
  @BindView(R.id.layout_terms_and_conditions)
  RelativeLayout layoutTermsAndConditions;
  @BindView(R.id.layout_privacy_policy)
  RelativeLayout layoutPrivacyPolicy;

  @BindView(R.id.switch_notification)
  Switch switchNotification;
  @BindView(R.id.layout_privacy_notification)
  RelativeLayout layoutPrivacyNotification;
  @BindView(R.id.switch_location)
  Switch switchLocation;
  @BindView(R.id.layout_privacy_location)
  RelativeLayout layoutPrivacyLocation;
  @BindView(R.id.layout_change_password)
  RelativeLayout layoutChangePassword;

  Context context;
  LocationHelper locationHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy);
    ButterKnife.bind(this);

    context = this;
    locationHelper = new LocationHelper(this);

    setOptions();
    setListeners();
  }

  private void setOptions() {
    // The switches are restored before setListeners attaches their listeners, so restoring state
    // neither rewrites preferences nor patches the server.
    switchNotification.setChecked(App.preferences.isNotificationEnabled());
    switchLocation.setChecked(App.preferences.isLocationEnabled());
  }

  private void setListeners() {
    buttonBack.setOnClickListener(view -> finish());

    layoutPrivacyPolicy.setOnClickListener(view -> {
      Intent browserIntent = new Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://www.app-site.example/privacy-policy")
      );
      startActivity(browserIntent);
    });

    // Tapping the whole row inverts the switch and applies the new value.
    layoutPrivacyNotification.setOnClickListener(view -> {
      if (switchNotification.isChecked()) {
        switchNotification.setChecked(false);
        enableDisableNotifications(false);
      } else {
        switchNotification.setChecked(true);
        enableDisableNotifications(true);
      }
    });

    layoutPrivacyLocation.setOnClickListener(view -> {
      if (switchLocation.isChecked()) {
        switchLocation.setChecked(false);
        enableDisableLocation(false);
      } else {
        switchLocation.setChecked(true);
        enableDisableLocation(true);
      }
    });

    layoutChangePassword.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent i = new Intent(context, ChangePasswordActivity.class);
          startActivity(i);
        }
      }
    );

    // Stores the notification flag locally; there is no server call for it.
    switchNotification.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (isChecked) {
        enableDisableNotifications(true);
      } else {
        enableDisableNotifications(false);
      }
    });

    switchLocation.setOnCheckedChangeListener((compoundButton, isEnabled) ->
      enableDisableLocation(isEnabled)
    );

    layoutBlockedAccounts.setOnClickListener(view -> {
      Intent i = new Intent(context, BlockedUsersActivity.class);
      // The GO_TO_PROFILE code lets onActivityResult recognise the blocked screen's result.
      startActivityForResult(i, RequestCodes.GO_TO_PROFILE);
    });
  }

  private void enableDisableNotifications(Boolean enabled) {
    App.preferences.setNotificationEnabled(enabled);
  }

  private void enableDisableLocation(Boolean enabled) {
    App.preferences.setLocationEnabled(enabled);
    patchUserLocationSetting(enabled);
  }

  private void patchUserLocationSetting(Boolean enabled) {
    // Sends a profile with only show_city set, addressed by the signed-in user's id.
    Profile profile = new Profile();
    profile.setShow_city(enabled);

    DataWebService webservice = new DataWebService();
    webservice.patchProfile(profile, App.preferences.getUserId(), (code, result) -> {
      // Runs whenever the flag was enabled, whatever code the patch returns; the city result is
      // discarded.
      if (enabled) {
        locationHelper.findCurrentLocation(context, cityId -> {});
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Relays the userId chosen in the blocked accounts screen to this activity's caller. data must
    // be non-null for RESULT_OK.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == RequestCodes.GO_TO_PROFILE) {
        String userId = data.getStringExtra("userId");
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(
    int requestCode,
    @NonNull String[] permissions,
    @NonNull int[] grantResults
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == RequestCodes.PERMISSION_LOCATION) {
      // Only the first grant result is checked; once granted, the location lookup is started with
      // an empty callback.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        locationHelper.findCurrentLocation(context, result -> {});
      }
    }
  }
}
