/*
 * Shows a password-recovery screen where the user types an email, checks it locally against a
 * regular expression and, if it passes, sends a recovery request through DataWebService.
 * isEmailCorrect writes the shared errorEmail flag and the inline error text, and the focus
 * listener reads that flag to choose between four backgrounds, so the field's style follows the
 * latest validation at its next focus change. The request button is disabled while a call is
 * pending and enabled again only when the response code is not 200, so after a success it stays
 * disabled.
 */
package es.solnobex.chatripp.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import es.solnobex.chatripp.ui.chat.chat_entities.User;

public class RecoverPasswordActivity extends AppCompatActivity {
    /**
     * Set to the activity in onCreate and used by the response callback to show Toasts.
     */
    Context context;

    //Componentes
    @BindView(R.id.text_logo) TextView textLogo;
    @BindView(R.id.text_subtitle) TextView textSubtitle;
    @BindView(R.id.button_close) ImageView buttonClose;
    @BindView(R.id.edit2_email) TextInputEditText edit2Email;
    @BindView(R.id.edit_email) TextInputLayout editEmail;
    @BindView(R.id.button_recover_password) Button buttonRecoverPassword;
    @BindView(R.id.text_error_email) TextView textErrorEmail;

    //Variables locales
    boolean errorEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);

        // Must follow setContentView because the binding looks views up in the window's decor
        // view; initListeners relies on the fields it fills.
        ButterKnife.bind(this);

        context = this;

        initListeners();

    }


    private void initListeners() {
        edit2Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focused uses the white backgrounds with hint-coloured text and unfocused uses
                // the blue ones with white text; errorEmail picks the error variant of each.
                if (hasFocus) {
                    if(errorEmail){
                        editEmail.setBackgroundResource(R.drawable.edit_white_error);
                        edit2Email.setTextColor(getResources().getColor(R.color.edittext_hint));
                    }else{
                        editEmail.setBackgroundResource(R.drawable.edit_white);
                        edit2Email.setTextColor(getResources().getColor(R.color.edittext_hint));
                    }
                } else {
                    if(errorEmail){
                        editEmail.setBackgroundResource(R.drawable.edit_blue_error);
                        edit2Email.setTextColor(getResources().getColor(R.color.quantum_white_text));
                    }else{
                        editEmail.setBackgroundResource(R.drawable.edit_blue);
                        edit2Email.setTextColor(getResources().getColor(R.color.quantum_white_text));
                    }
                }
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonRecoverPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEmailCorrect()){
                    // Disabled before the request so repeated taps do not send several recovery
                    // calls; a failed call enables it again.
                    buttonRecoverPassword.setEnabled(false);
                    callRecoverPassword();
                }
            }
        });
    }

    private void callRecoverPassword() {
        User user = new User();
        // A new User carrying only the typed email is the request body.
        user.setEmail(edit2Email.getText().toString());

        DataWebService dataWebService = new DataWebService();
        dataWebService.recoverPassword(user, new DataStrategy.InteractDispatcherGeneric() {
            @Override
            public void response(int code, String response) {
                // Only 200 counts as success; any other code, for example 404 or 500, shows the
                // generic server error and re-enables the button so the user can retry.
                if (code == 200){
                    Toast.makeText(context, getString(R.string.RecoverPassword_EmailSent), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_SHORT).show();
                    buttonRecoverPassword.setEnabled(true);
                }
            }
        });
    }

    //VALIDACIONES
    private boolean isEmailCorrect(){
        if(!editEmail.getEditText().getText().toString().matches("[a-zA-Z0-9._+-]+@([a-zA-Z0-9-]+\\.+)+[a-zA-Z]+")){
            textErrorEmail.setVisibility(View.VISIBLE);
            textErrorEmail.setText(getString(R.string.Error_InvalidEmail));
            errorEmail = true;
            return false;
        }else{
            // On success the error text is hidden and emptied, and errorEmail is cleared so the
            // next focus change restores the normal background.
            textErrorEmail.setVisibility(View.GONE);
            textErrorEmail.setText("");
            errorEmail = false;
            return true;
        }
    }
}
