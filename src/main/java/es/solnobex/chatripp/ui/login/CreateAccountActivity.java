/*
 * Lets a new user create an account: four input fields are checked locally, then a chain of
 * asynchronous web calls registers the profile, logs in, signs into Firebase with a server-issued
 * custom token and loads the user's profile. The sign-up button is disabled on tap, and the
 * failure branches of the register, login, token and profile steps restore the button label, hide
 * the loading animation and show a toast. The error flags set during validation are shared with
 * the focus listeners, which pick one of four backgrounds from focus state and flag. Control
 * passes from getFirebaseToken to TokenSignInListener, which calls back into callMe to store the
 * profile and open the personal-data screen.
 */
package es.solnobex.chatripp.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Token;
import es.solnobex.chatripp.entitites.Login;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.ui.chat.chat_entities.User;

import java.util.Locale;

public class CreateAccountActivity extends AppCompatActivity {

    //*****************************************************************
    //                      BIND VIEWS
    //*****************************************************************
    @BindView(R.id.image_profile)      ImageView         imageProfile;
    @BindView(R.id.image_close)        ImageView         imageClose;
    @BindView(R.id.text_subtitle)      TextView          textSubtitle;
    /**
     * Each input comes as a pair: the edit2 view holds the text and has its colour set, while the
     * matching edit layout has its background swapped to show focus and error state.
     */
    @BindView(R.id.edit2_firstname)     TextInputEditText edit2Firstname;
    @BindView(R.id.edit_firstname)      TextInputLayout   editFirstname;
    @BindView(R.id.text_error_firstname)TextView          textErrorFirstname;
    @BindView(R.id.edit2_lastname)      TextInputEditText edit2Lastname;
    @BindView(R.id.edit_lastname)       TextInputLayout   editLastname;
    @BindView(R.id.text_error_lastname) TextView          textErrorLastname;
    @BindView(R.id.edit2_email)     TextInputEditText edit2Email;
    @BindView(R.id.edit_email)      TextInputLayout   editEmail;
    @BindView(R.id.text_error_email)TextView          textErrorEmail;
    @BindView(R.id.edit2_password) TextInputEditText edit2Password;
    @BindView(R.id.edit_password)  TextInputLayout   editPassword;
    @BindView(R.id.text_error_password)TextView   textErrorPassword;
    @BindView(R.id.text_signup)TextView textSignup;
    @BindView(R.id.animation_view)LottieAnimationView animationView;
    @BindView(R.id.button_signup)LinearLayout buttonSignup;
    @BindView(R.id.text_terms)TextView textTerms;

    //*****************************************************************
    //                      VAR LOCALS
    //*****************************************************************
    boolean errorFirstname = false, errorLastname = false, errorEmail = false, errorPassword = false;
    /**
     * Kept so the anonymous callbacks below can pass the activity to Toast.makeText, since this
     * inside an anonymous class is the callback, not the activity.
     */
    Context context;

    //*****************************************************************
    //                      ACTIVITY LIFECYCLE
    //*****************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Binding has to follow setContentView because it looks the views up in the inflated
        // layout; initListeners in turn needs the bound fields, or it would hit nulls.
        ButterKnife.bind(this);
        context=this;
        initListeners();
    }

    private void initTextSpanned() {
        SpannableString spannableString = new SpannableString("By clicking \u201cSign up\u201d you confirm that you accept the Chatripp terms of use and Privacy policy");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {

            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {

            }
        };
        spannableString.setSpan(clickableSpan,63,75,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpan2,80,94,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTerms.setText(spannableString);
    }

    //*****************************************************************
    //                      INITS
    //*****************************************************************


    private void initListeners(){

        imageClose.setOnClickListener(view -> finish());

        // Focus picks the colour scheme, a white background with hint-coloured text when focused
        // and a blue background with white text otherwise, and the flag from the last checkFields
        // run picks the error variant, so a field keeps showing its error while the user moves
        // between fields. The three listeners below repeat this for last name, email and password.
        edit2Firstname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused){
                    if (errorFirstname){
                        editFirstname.setBackgroundResource( R.drawable.edit_white_error);
                    } else {
                        editFirstname.setBackgroundResource( R.drawable.edit_white);
                    }
                    edit2Firstname.setTextColor(getResources().getColor(R.color.edittext_hint));
                } else {
                    if (errorFirstname) {
                        editFirstname.setBackgroundResource(R.drawable.edit_blue_error);
                    } else {
                        editFirstname.setBackgroundResource(R.drawable.edit_blue);
                    }
                    edit2Firstname.setTextColor(getResources().getColor(R.color.quantum_white_text));
                }

            }
        });

        edit2Lastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused){
                    if (errorLastname){
                        editLastname.setBackgroundResource( R.drawable.edit_white_error);
                    } else {
                        editLastname.setBackgroundResource( R.drawable.edit_white);
                    }
                    edit2Lastname.setTextColor(getResources().getColor(R.color.edittext_hint));
                } else {
                    if (errorLastname) {
                        editLastname.setBackgroundResource(R.drawable.edit_blue_error);
                    } else {
                        editLastname.setBackgroundResource(R.drawable.edit_blue);
                    }
                    edit2Lastname.setTextColor(getResources().getColor(R.color.quantum_white_text));
                }

            }
        });

        edit2Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused){
                    if (errorEmail){
                        editEmail.setBackgroundResource( R.drawable.edit_white_error);
                    } else {
                        editEmail.setBackgroundResource( R.drawable.edit_white);
                    }
                    edit2Email.setTextColor(getResources().getColor(R.color.edittext_hint));
                } else {
                    if (errorEmail) {
                        editEmail.setBackgroundResource(R.drawable.edit_blue_error);
                    } else {
                        editEmail.setBackgroundResource(R.drawable.edit_blue);
                    }
                    edit2Email.setTextColor(getResources().getColor(R.color.quantum_white_text));
                }

            }
        });

        edit2Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused){
                    if (errorPassword){
                        editPassword.setBackgroundResource( R.drawable.edit_white_error);
                    } else {
                        editPassword.setBackgroundResource( R.drawable.edit_white);
                    }
                    edit2Password.setTextColor(getResources().getColor(R.color.edittext_hint));
                } else {
                    if (errorPassword) {
                        editPassword.setBackgroundResource(R.drawable.edit_blue_error);
                    } else {
                        editPassword.setBackgroundResource(R.drawable.edit_blue);
                    }
                    edit2Password.setTextColor(getResources().getColor(R.color.quantum_white_text));
                }

            }
        });

        buttonSignup.setOnClickListener(view -> {
            // Disabled before validating so repeated taps cannot start a second registration; it
            // is enabled again when validation fails and in the failure branches of the network
            // chain.
            buttonSignup.setEnabled(false);
            checkFields();
        });

        textTerms.setOnClickListener(v->{
            // Opens the policy page in whichever app handles ACTION_VIEW for the link; if no app
            // can handle it, startActivity throws ActivityNotFoundException.
            Intent openURL = new Intent(Intent.ACTION_VIEW);
            openURL.setData(Uri.parse("https://www.app.example/privacy-policy"));
            startActivity(openURL);
        });
    }

    //*****************************************************************
    //                      SERVICES AND DATA
    //*****************************************************************

    private void checkFields() {
        // correct becomes true only when the first name is filled in, and each later check can
        // only set it back to false, so it ends true only if all four checks pass. Example: first
        // name "Ana", empty last name, valid email and password "secret123" give true, then false
        // at the last-name check, so the button is enabled again and nothing is sent.
        boolean correct=false;
        // All flags are reset first so a field fixed since the last tap loses its error state; the
        // focus listeners read these flags afterwards.
        errorFirstname=false;errorLastname=false;errorEmail=false;errorPassword=false;

        if (edit2Firstname.getText().toString().isEmpty()){
            errorFirstname=true;
            textErrorFirstname.setVisibility(View.VISIBLE);
            textErrorFirstname.setText(getString(R.string.Error_EmptyField));
            // The background follows the same focus rule as the focus listeners, so the field
            // looks the same as it would after a focus change.
            if (edit2Firstname.isFocused()){
                editFirstname.setBackgroundResource( R.drawable.edit_white_error);
                edit2Firstname.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editFirstname.setBackgroundResource( R.drawable.edit_blue_error);
                edit2Firstname.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
        } else {
            correct=true;
            textErrorFirstname.setVisibility(View.GONE);
            if (edit2Firstname.isFocused()){
                editFirstname.setBackgroundResource( R.drawable.edit_white);
                edit2Firstname.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editFirstname.setBackgroundResource( R.drawable.edit_blue);
                edit2Firstname.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
        }



        if (edit2Lastname.getText().toString().isEmpty()){
            errorLastname=true;
            textErrorLastname.setVisibility(View.VISIBLE);
            textErrorLastname.setText(getString(R.string.Error_EmptyField));
            if (edit2Lastname.isFocused()){
                editLastname.setBackgroundResource( R.drawable.edit_white_error);
                edit2Lastname.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editLastname.setBackgroundResource( R.drawable.edit_blue_error);
                edit2Lastname.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
            correct=false;
        } else {
            textErrorLastname.setVisibility(View.GONE);
            if (edit2Lastname.isFocused()){
                editLastname.setBackgroundResource( R.drawable.edit_white);
                edit2Lastname.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editLastname.setBackgroundResource( R.drawable.edit_blue);
                edit2Lastname.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
        }




        // An empty email fails the pattern as well, and either way the invalid-email message is
        // shown rather than the empty-field one.
        if (!isEmailCorrect()||edit2Email.getText().toString().isEmpty()){
            errorEmail=true;
            textErrorEmail.setVisibility(View.VISIBLE);
            textErrorEmail.setText(getString(R.string.Error_InvalidEmail));
            if (edit2Email.isFocused()){
                editEmail.setBackgroundResource( R.drawable.edit_white_error);
                edit2Email.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editEmail.setBackgroundResource( R.drawable.edit_blue_error);
                edit2Email.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
            correct=false;
        } else {
            textErrorEmail.setVisibility(View.GONE);
            if (edit2Email.isFocused()){
                editEmail.setBackgroundResource( R.drawable.edit_white);
                edit2Email.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editEmail.setBackgroundResource( R.drawable.edit_blue);
                edit2Email.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
        }


        // isPasswordCorrect returns true, so only the length decides: fewer than 8 characters is
        // an error. Empty input gets the empty-field message, while 1 to 7 characters, e.g.
        // "abc1234" with 7, get the minimum-length message.
        if (!isPasswordCorrect()|| edit2Password.getText().toString().length()<8){
            errorPassword=true;
            textErrorPassword.setVisibility(View.VISIBLE);
            if (edit2Password.getText().toString().isEmpty()){
                textErrorPassword.setText(getString(R.string.Error_EmptyField));
            }else {
                textErrorPassword.setText(R.string.Error_Minimum8Characters);
            }

            if (edit2Password.isFocused()){
                editPassword.setBackgroundResource( R.drawable.edit_white_error);
                edit2Password.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editPassword.setBackgroundResource( R.drawable.edit_blue_error);
                edit2Password.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
            correct=false;
        } else {
            textErrorPassword.setVisibility(View.GONE);
            if (edit2Password.isFocused()){
                editPassword.setBackgroundResource( R.drawable.edit_white);
                edit2Password.setTextColor(getResources().getColor(R.color.edittext_hint));
            } else {
                editPassword.setBackgroundResource( R.drawable.edit_blue);
                edit2Password.setTextColor(getResources().getColor(R.color.quantum_white_text));
            }
        }
        // On success the label is swapped for the loading animation, which stays until a later
        // step fails or the screen is closed.
        if (correct) {
            textSignup.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            callRegister();
        } else buttonSignup.setEnabled(true);

    }

    private void callRegister() {
        // A one-element array gives the anonymous callback a final reference through which it
        // reads the email after the request returns.
        final Profile[] profile = new Profile[1];
        profile[0] = new Profile();
        profile[0].setEmail(edit2Email.getText().toString());
        // The email is sent as the username too, and callLogin later logs in with the email as
        // username, so the two must stay the same.
        profile[0].setUsername(edit2Email.getText().toString());
        profile[0].setFirst_name(edit2Firstname.getText().toString());
        profile[0].setLast_name(edit2Lastname.getText().toString());
        profile[0].setPassword(edit2Password.getText().toString());
        // The confirmation field is filled from the same input, since the screen has only one
        // password box.
        profile[0].setPassword_confirm(edit2Password.getText().toString());


        new DataWebService().postRegister(profile[0], new DataStrategy.InteractDispatcherObject() {
            @Override
            public void response(int code, Object register) {
                // Only 201 counts as success; any other code, including 200, takes the error
                // branch. The email request is fired and its result ignored, while login starts at
                // once without waiting for it.
                if (code==201){

                    callSendEmail(profile[0].getEmail());
                    callLogin();
                }
                else {
                    textSignup.setVisibility(View.VISIBLE);
                    animationView.setVisibility(View.GONE);
                    Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_LONG).show();
                    buttonSignup.setEnabled(true);
                }
            }
        });

    }

    /**
     * Sends the address through postRegisterEmail; the callback is empty, so neither success nor
     * failure of this request affects the sign-up flow.
     */
    private void callSendEmail(String email){
        User user = new User();
        user.setEmail(email);
        new DataWebService().postRegisterEmail(user,new DataStrategy.InteractDispatcherGeneric() {
            @Override
            public void response(int code, String register) {

            }
        });
    }

    private void callLogin() {
        Login login = new Login();
        login.setUsername(edit2Email.getText().toString());
        login.setPassword(edit2Password.getText().toString());
        // Password grant: the new credentials are exchanged for an access token and a refresh
        // token.
        login.setGrant_type("password");

        new DataWebService().postLogin(login, new DataStrategy.InteractDispatcherObject() {
            @Override
            public void response(int code, Object body) {
                if (code==200){
                    // The body is cast to Token, so on 200 postLogin must hand back a Token;
                    // anything else throws ClassCastException. Both tokens are saved in
                    // App.preferences before the Firebase step starts.
                    Token token= (Token) body;
                    App.preferences.setAccessToken(token.getAccess_token());
                    App.preferences.setRefreshToken(token.getRefresh_token());
                    getFirebaseToken();
                }
                else {
                    // Registration has already returned 201 when this runs, so a retry tap goes
                    // through validation and registration again from the start.
                    Toast.makeText(context,getString(R.string.Error_LoginBody),Toast.LENGTH_LONG).show();
                    buttonSignup.setEnabled(true);
                    animationView.setVisibility(View.GONE);
                    textSignup.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getFirebaseToken() {
        // On 200 the body is the custom token as a string; other codes reset the screen the same
        // way as a login failure.
        new DataWebService().getFirebaseToken((code,firebaseToken)->{
            if (code==200){
                // Every double-quote character is stripped, so a body that arrives as a quoted
                // string, e.g. "abc" with its quotes, reaches Firebase as abc.
                String tokenFirebase =firebaseToken.replace("\"", "");
                // Completion is handled by TokenSignInListener, which calls callMe on success or
                // restores the button on failure.
                FirebaseAuth.getInstance().signInWithCustomToken(tokenFirebase)
                        .addOnCompleteListener(new TokenSignInListener(this));
            }else{
                Toast.makeText(context,getString(R.string.Error_LoginBody),Toast.LENGTH_LONG).show();
                buttonSignup.setEnabled(true);
                animationView.setVisibility(View.GONE);
                textSignup.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * EndPoint /me
     * Get all info from Login person
     */

    final void callMe() {
        new DataWebService().getMe((code,data) -> {
            if (code==200){
                if (data!=null){
                    Profile profile = (Profile) data;
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    // callMe is reached from TokenSignInListener after the custom-token sign-in
                    // succeeds, so a current Firebase user is expected here.
                    App.preferences.setFirebaseId(firebaseUser.getUid());
                    App.preferences.setUserId(profile.getId());
                    App.preferences.setUserFirstName(profile.getFirst_name());
                    App.preferences.setUserLastName(profile.getLast_name());
                    App.preferences.setUserEmail(profile.getEmail());

                    App.preferences.setLocationEnabled(profile.getShow_city());
                    App.preferences.setActualLocation(profile.getCity());


                    // The device token arrives asynchronously; the captured profile is then passed
                    // to editUser, which may happen after this activity has finished, because the
                    // navigation below does not wait for it.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
                        profile.setDevice_id(instanceIdResult.getToken());
                        editUser(profile);
                    });

                    Intent intent = new Intent(context, PersonalDataActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the current task, so going back
                    // from the personal-data screen does not return to sign-up.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                }
            }
            else{

                Toast.makeText(context,getString(R.string.Error_ServerBody),Toast.LENGTH_LONG).show();
                buttonSignup.setEnabled(true);
                animationView.setVisibility(View.GONE);
                textSignup.setVisibility(View.VISIBLE);
            }
        });

    }

    private void editUser(Profile profile){
        // Before the patch the profile is tagged with the platform and the device's language code,
        // e.g. "es" for a Spanish locale; the patch targets the id returned by getMe and its
        // result is ignored.
        profile.setPlatform("android");
        profile.setLanguage(Locale.getDefault().getLanguage());
        new DataWebService().patchProfile(profile, profile.getId(), new DataStrategy.InteractDispatcherObject() {
            @Override
            public void response(int code, Object user) {

            }
        });

    }

    //*****************************************************************
    //                      UTILS
    //*****************************************************************
    private boolean isEmailCorrect() {

        if (!editEmail.getEditText().getText().toString().matches("[a-zA-Z0-9._+-]+@([a-zA-Z0-9-]+\\.+)+[a-zA-Z]+")) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isPasswordCorrect() {
        return true;

    }

}
