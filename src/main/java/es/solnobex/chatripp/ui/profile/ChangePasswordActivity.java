/*
 * Handles the change-password screen. Tapping save checks that both text fields hold at least 8
 * characters, then callChangePassword sends the two field values to DataWebService and acts on the
 * returned status code. Success shows a confirmation and closes the screen, while any other status
 * shows a message and keeps the screen open for another try. The back button closes the screen
 * without sending anything.
 */
package es.solnobex.chatripp.ui.profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;

import java.util.Objects;

/**
 * Screen where the user types the current password and a new one and sends both to the server,
 * which refuses a wrong current password.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    @BindView(R.id.button_back)        ImageView          buttonBack;
    @BindView(R.id.text_title)         TextView           textTitle;
    @BindView(R.id.text_save)          TextView           textSave;
    @BindView(R.id.relative_topbar)    RelativeLayout     relativeTopbar;
    @BindView(R.id.edit2_password)     TextInputEditText  edit2Password;
    @BindView(R.id.edit_password)      TextInputLayout    editPassword;
    @BindView(R.id.edit2_confirmpassword) TextInputEditText edit2Confirmpassword;
    @BindView(R.id.edit_confirmpassword)   TextInputLayout   editConfirmpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initListeners();
    }

    private void initListeners(){

        // Both fields need at least 8 characters
        textSave.setOnClickListener(view -> {
            // Only length is checked here, at least 8 characters each; the current password is
            // checked by the server.
            if (Objects.requireNonNull(edit2Password.getText()).length() >= 8 &&
                    edit2Confirmpassword.getText().length() >= 8) {
                // Example: 8 and 12 characters send the request, while 7 and 12 show the length
                // message instead.
                callChangePassword();

            }else if(edit2Password.getText().length() < 8 ||
                    edit2Confirmpassword.getText().length() < 8) {
                // A field shorter than 8 characters stops the request here, so nothing is sent.
                Toast.makeText(this, R.string.ChangePassword_LenghtError, Toast.LENGTH_SHORT).show();
            }
        });

        buttonBack.setOnClickListener(view -> finish() );
    }

    private void callChangePassword(){
        // The text of the first field is sent as the first argument and the second field's text as
        // the second.
        new DataWebService().changePassword(edit2Password.getText().toString(), edit2Confirmpassword.getText().toString(), new DataStrategy.InteractDispatcherGeneric() {
            @Override
            public void response(int statusCode ,String returned) {
                // Only status 200 counts as success and closes the activity.
                if(statusCode == 200){
                    Toast.makeText(ChangePasswordActivity.this, R.string.ChangePassword_Updated, Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    // Every non-200 status, whatever its cause, shows the same wrong-old-password
                    // message.
                    Toast.makeText(ChangePasswordActivity.this, R.string.ChangePassword_OldIncorrect, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
