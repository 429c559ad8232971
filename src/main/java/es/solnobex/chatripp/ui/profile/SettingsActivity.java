package es.solnobex.chatripp.ui.profile;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.solnobex.chatripp.R;

/**
 * Settings of the own profile, started by ProfileFragment for request 104: edit profile, privacy
 * and logout. Each choice ends here, so its result reaches MainActivity's request-104 handling.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Both codes are only passed to startActivityForResult; onActivityResult never checks which
     * one answered.
     */
    private static final int EDIT_PROFILE = 1;
    private static final int PRIVACY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.text_edit_profile).setOnClickListener(view ->
                startActivityForResult(new Intent(this, EditProfileActivity.class), EDIT_PROFILE));
        findViewById(R.id.text_privacy).setOnClickListener(view ->
                startActivityForResult(new Intent(this, PrivacyActivity.class), PRIVACY));
        findViewById(R.id.text_logout).setOnClickListener(view -> {
            // The flag travels as the string "true", not as a boolean extra.
            setResult(RESULT_OK, new Intent().putExtra("logout", "true"));
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit profile returns no data (MainActivity then reloads the header); privacy returns
        // the "userId" of an unblocked user to open.
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK is handed on unchanged, whichever child sent it; a cancelled child
            // leaves settings open.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
