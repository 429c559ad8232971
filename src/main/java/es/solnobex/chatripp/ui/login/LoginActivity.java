/*
 * Signs a user in by email and password, Google or Facebook, then loads their profile and leaves
 * for the next screen. The email route runs checkFields, then callLogin posts the credentials to
 * the app's web service, stores the returned access and refresh tokens and, in getFirebaseToken,
 * signs into Firebase with a custom token. The Google and Facebook routes first sign into Firebase
 * with the provider's credential, then callSocialLogin sends the Firebase ID token to the web
 * service to get the app's tokens. Every successful route ends in callMe, which copies the profile
 * into App.preferences, sends the device token through editUser and opens either MainActivity or
 * PersonalDataActivity.
 */
package es.solnobex.chatripp.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Token;
import es.solnobex.chatripp.entitites.Login;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.utils.RequestCodes;

import java.util.Locale;

/**
 * The view fields are filled by ButterKnife.bind in onCreate, so no field below may be read before
 * that call.
 */
public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.facebook_button)
    LoginButton facebookButton;
    @BindView(R.id.image_profile)
    ImageView imageProfile;
    @BindView(R.id.image_close)
    ImageView imageClose;
    @BindView(R.id.text_subtitle)
    TextView textSubtitle;
    @BindView(R.id.edit2_email)
    TextInputEditText edit2Email;
    @BindView(R.id.edit_email)
    TextInputLayout editEmail;
    @BindView(R.id.text_error_email)
    TextView textErrorEmail;
    @BindView(R.id.edit2_password)
    TextInputEditText edit2Password;
    @BindView(R.id.edit_password)
    TextInputLayout editPassword;
    @BindView(R.id.text_error_password)
    TextView textErrorPassword;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.button_login)
    LinearLayout buttonLogin;
    @BindView(R.id.text_forgot_password)
    TextView textForgotPassword;
    @BindView(R.id.text_login_google)
    TextView textLoginGoogle;
    @BindView(R.id.button_login_google)
    LinearLayout buttonLoginGoogle;
    @BindView(R.id.text_login_facebook)
    TextView textLoginFacebook;
    @BindView(R.id.button_login_facebook)
    LinearLayout buttonLoginFacebook;

    /**
     * Holds the activity itself, so lambdas and anonymous listeners, where this means the
     * listener, can still build intents and toasts.
     */
    Context context;
    /**
     * Receives Facebook login results; onActivityResult must pass every result to it, or the
     * callback registered with LoginManager never fires.
     */
    CallbackManager callbackManager;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this;
        mAuth = FirebaseAuth.getInstance();
        // The Facebook SDK is initialised before the callback manager is created and before
        // initListeners registers with LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Must follow ButterKnife.bind, because every listener is attached to a bound view.
        initListeners();
    }

    private void initListeners() {
        buttonLogin.setOnClickListener(view -> checkFields());
        imageClose.setOnClickListener(view -> finish());
        textForgotPassword.setOnClickListener(view -> startActivity(new Intent(context, RecoverPasswordActivity.class)));

        // Requesting the ID token with the web client ID is what lets firebaseAuthWithGoogle build
        // a Firebase credential from acct.getIdToken().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().requestProfile().build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

        buttonLoginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The chosen account comes back in onActivityResult under GOOGLE_LOGIN_CODE.
                startActivityForResult(signInIntent, RequestCodes.GOOGLE_LOGIN_CODE);
            }
        });

        // The email permission gives the Firebase user the email that callSocialLogin sends as
        // both email and username.
        facebookButton.setReadPermissions("email", "public_profile");
        buttonLoginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom layout button only forwards the click, so the Facebook flow always
                // starts with the permissions set on facebookButton.
                facebookButton.performClick();
            }
        });

        // On success the Facebook access token goes to handlerFbToken; cancel and error are only
        // logged and leave the screen unchanged.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("Error", loginResult.toString());
                        handlerFbToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Log.e("Error", "cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("Error", exception.toString());
                    }
                });
    }

    /**
     * Runs only after checkFields has disabled the button and shown the animation, so each failure
     * path here and later must restore them. The email field is sent as the username, with grant
     * type "password".
     */
    private void callLogin() {
        Login login = new Login();
        login.setUsername(edit2Email.getText().toString());
        login.setPassword(edit2Password.getText().toString());
        login.setGrant_type("password");

        new DataWebService().postLogin(login, (code, body) -> {
            // Only 200 counts as success; any other code shows the login error and restores the
            // button so the user can retry.
            if (code == 200) {
                Token token = (Token) body;
                // Both tokens are saved before the Firebase token is requested, so they are
                // already in preferences when that request starts.
                App.preferences.setAccessToken(token.getAccess_token());
                App.preferences.setRefreshToken(token.getRefresh_token());
                getFirebaseToken();
            } else {
                Toast.makeText(context, getString(R.string.Error_LoginBody), Toast.LENGTH_LONG).show();
                buttonLogin.setEnabled(true);
                animationView.setVisibility(View.GONE);
                textLogin.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Second step of the email route: fetches a Firebase custom token from the web service and
     * signs into Firebase with it before callMe. A failed fetch shows the login error, while a
     * failed Firebase sign-in shows the server error.
     */
    private void getFirebaseToken() {
        new DataWebService().getFirebaseToken((code, firebaseToken) -> {
            if (code == 200) {
                // The custom token arrives wrapped in quotes
                firebaseToken = firebaseToken.replace("\"", "");
                // On failure the error is shown and the button is enabled again, so the user can
                // retry.
                FirebaseAuth.getInstance().signInWithCustomToken(firebaseToken)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Log.e("TASK", "onComplete: success");
                                callMe();
                            } else {
                                Log.e("TASK", "onComplete: ");
                                Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_LONG).show();
                                buttonLogin.setEnabled(true);
                                animationView.setVisibility(View.GONE);
                                textLogin.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                Toast.makeText(context, getString(R.string.Error_LoginBody), Toast.LENGTH_LONG).show();
                buttonLogin.setEnabled(true);
                animationView.setVisibility(View.GONE);
                textLogin.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Final step of every route: fetches the user's profile from the web service, stores it and
     * moves on. A profile with a country goes to MainActivity; one whose country is null, such as
     * a new social account, goes to PersonalDataActivity.
     */
    private void callMe() {
        new DataWebService().getMe((code, data) -> {
            if (code == 200) {
                // A 200 with no body stores nothing and does not navigate; only the trailing reset
                // below runs.
                if (data != null) {
                    Profile profile = (Profile) data;
                    // callMe is only called after a Firebase sign-in has succeeded on every route,
                    // so a current user is set here.
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    App.preferences.setFirebaseId(currentUser.getUid());
                    App.preferences.setUserId(profile.getId());
                    App.preferences.setUserFirstName(profile.getFirst_name());
                    App.preferences.setUserCountry(profile.getCountry());
                    App.preferences.setUserLastName(profile.getLast_name());
                    App.preferences.setUserBio(profile.getBio());
                    App.preferences.setUserAge(profile.getBirth_date());
                    App.preferences.setUserGender(profile.getGender());
                    App.preferences.setLocationEnabled(profile.getShow_city());
                    App.preferences.setActualLocation(profile.getCity());
                    // The photo is stored only when image medias exist, and the cover only when
                    // its midsize is also non-null; otherwise the values already in preferences
                    // stay as they were.
                    if (profile.getImage_medias() != null) {
                        App.preferences.setUserPhoto(profile.getImage_medias().getMidsize());
                    }
                    if (profile.getCover_medias() != null && profile.getCover_medias().getMidsize() != null) {
                        App.preferences.setUserCover(profile.getCover_medias().getMidsize());
                    }
                    App.preferences.setUserEmail(profile.getEmail());
                    Intent gotoProfile;

                    if (profile.getCountry() != null) {
                        gotoProfile = new Intent(context, MainActivity.class);
                    } else {
                        gotoProfile = new Intent(context, PersonalDataActivity.class);
                    }

                    // The device token arrives asynchronously and may come after this activity has
                    // finished; the listener keeps the profile and calls editUser with it. There
                    // is only a success listener, so if the lookup fails no patch is sent.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    String deviceToken = instanceIdResult.getToken();
                                    profile.setDevice_id(deviceToken);
                                    editUser(profile);
                                }
                            });

                    // Clearing the task makes the new screen the only one, so Back does not return
                    // to this login screen.
                    gotoProfile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(gotoProfile);
                    finish();
                }
            } else {
                Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_LONG).show();
                buttonLogin.setEnabled(true);
                animationView.setVisibility(View.GONE);
                textLogin.setVisibility(View.VISIBLE);
            }
            // These lines run after both branches, including right after startActivity and finish
            // on success.
            buttonLogin.setEnabled(true);
            animationView.setVisibility(View.GONE);
            textLogin.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Completes the profile before patching it: platform is "android", language is the default
     * locale's code (for example "es"), and show_city is read back from preferences, which callMe
     * has just set from the same profile. The PATCH goes to the profile's own id, and its response
     * is not used.
     */
    final void editUser(Profile profile) {
        profile.setPlatform("android");
        profile.setLanguage(Locale.getDefault().getLanguage());
        profile.setShow_city(App.preferences.isLocationEnabled());
        new DataWebService().patchProfile(profile, profile.getId(), new DataStrategy.InteractDispatcherObject() {
            @Override
            public void response(int code, Object data) {
            }
        });
    }

    /**
     * Both fields are checked on every tap, so both errors can show at once. For example, an empty
     * email with the password "abc" shows the email error, hides the password error and sends
     * nothing.
     */
    private void checkFields() {
        boolean check = true;
        if (edit2Email.getText().toString().isEmpty() | !isEmailCorrect()) {
            textErrorEmail.setText(R.string.Error_InvalidEmail);
            textErrorEmail.setVisibility(View.VISIBLE);
            check = false;
        } else {
            textErrorEmail.setVisibility(View.GONE);
        }
        if (edit2Password.getText().toString().isEmpty()) {
            textErrorPassword.setText(R.string.Error_EmptyField);
            textErrorPassword.setVisibility(View.VISIBLE);
            check = false;
        } else {
            textErrorPassword.setVisibility(View.GONE);
        }
        // The button is disabled before the request so repeated taps cannot start a second login;
        // the failure callbacks enable it again.
        if (check) {
            buttonLogin.setEnabled(false);
            animationView.setVisibility(View.VISIBLE);
            textLogin.setVisibility(View.GONE);

            callLogin();
        }
    }

    private boolean isEmailCorrect() {
        return editEmail.getEditText().getText().toString().matches("[a-zA-Z0-9._+-]+@([a-zA-Z0-9-]+\\.+)+[a-zA-Z]+");
    }

    /**
     * Turns the Facebook access token into a Firebase credential and signs in. A failure is only
     * logged, and the email button's state is not touched.
     */
    private void handlerFbToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            // Only the display name is used here, so it becomes the first name
                            // whole and the last name is sent empty.
                            String firstName = task.getResult().getUser().getDisplayName();

                            callSocialLogin(user, firstName, "");
                        } else {
                            Log.w("Error", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * Shared by both social routes: the Firebase email becomes email and username, and a freshly
     * forced ID token goes to the web service. A 200 stores the tokens and calls callMe, a 400
     * means the address already has an email account, and any other code shows a generic error. If
     * the ID token cannot be fetched, nothing happens.
     */
    private void callSocialLogin(FirebaseUser user, String firstName, String lastName) {
        Login login = new Login();
        login.setEmail(user.getEmail());
        login.setUsername(user.getEmail());
        login.setFirst_name(firstName);
        login.setLast_name(lastName);
        user.getIdToken(true).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                GetTokenResult result = task.getResult();
                String idToken = result.getToken();
                login.setToken(idToken);
                new DataWebService().postsocialLogin(login, (code, body) -> {
                    if (code == 200) {
                        Token token = (Token) body;
                        App.preferences.setAccessToken(token.getAccess_token());
                        App.preferences.setRefreshToken(token.getRefresh_token());
                        callMe();
                    } else if (code == 400) {
                        Toast.makeText(context, "This account is already registered with email. Please login with your email to continue.", Toast.LENGTH_LONG).show();
                        // This logs out of Facebook through LoginManager, and it runs on the
                        // Google route as well.
                        LoginManager.getInstance().logOut();
                    } else {
                        Toast.makeText(context, "Incorrect login", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Builds a Firebase credential from the Google ID token alone, with no access token, then
     * continues in callSocialLogin with the given and family names. A failure is only logged.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct, String firstName, String lastName) {
        Log.d("Firebase", "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            callSocialLogin(user, firstName, lastName);
                        } else {
                            Log.w("Error", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the Facebook callback manager first, whatever its request
        // code; only GOOGLE_LOGIN_CODE is handled by the Google flow below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.GOOGLE_LOGIN_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the user cancels or Google sign-in fails;
                // that is caught below and only logged.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Either name may be null and is passed on unchanged to the web service.
                String firstName = account.getGivenName();
                String lastName = account.getFamilyName();
                firebaseAuthWithGoogle(account, firstName, lastName);

            } catch (ApiException e) {
                Log.w("Error", "Google sign in failed", e);
            }
        }
    }
}
