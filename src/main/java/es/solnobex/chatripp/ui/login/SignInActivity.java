/*
 * Opens as the sign-in choice screen and also sends users who are already known straight on.
 * onCreate checks stored preferences in order: on first open it goes to onboarding; with a saved
 * user id and country it opens MainActivity and passes on notification extras; with a user id but
 * no country it opens PersonalDataActivity; otherwise it stays and shows the create-account and
 * login buttons. Each button disables itself when tapped and onResume enables both again.
 */
package es.solnobex.chatripp.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.ui.onboarding.OnboardingActivity;

public class SignInActivity extends AppCompatActivity {
    Context context;

    //Componente
    @BindView(R.id.text_logo) TextView textLogo;
    @BindView(R.id.text_subtitle) TextView textSubtitle;
    @BindView(R.id.button_createaccount) Button buttonCreateaccount;
    @BindView(R.id.button_login) Button buttonLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        ButterKnife.bind(this);

        context = this;

        // The first-open check comes first, so onboarding is shown even if a user id is already
        // stored.
        if(App.preferences.isFirstOpen()){
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        }else if(App.preferences.getUserId() != null){
            if(App.preferences.getUserCountry() != null) {
                Intent intent = new Intent(context, MainActivity.class);
                // "type" is always copied, even when null; "trip" and "tripId" are copied only
                // when a trip object is present, and "chatId" only when set.
                if (getIntent() != null) {
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    if (getIntent().getSerializableExtra("trip") != null) {
                        intent.putExtra("trip", getIntent().getSerializableExtra("trip"));
                        intent.putExtra("tripId", getIntent().getStringExtra("tripId"));
                    }
                    if(getIntent().getStringExtra("chatId") != null){
                        intent.putExtra("chatId", getIntent().getStringExtra("chatId"));
                    }
                }
                // Clearing the task means Back from the next screen leaves the app instead of
                // returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(context, PersonalDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

        }
    }

    @OnClick(R.id.button_createaccount) public void onButtonCreateaccountClicked() {
        // Disabled so a second tap cannot open the screen twice before it covers this one;
        // onResume enables it again when the user comes back.
        buttonCreateaccount.setEnabled(false);
        startActivity(new Intent(context, CreateAccountActivity.class));
    }

    @OnClick(R.id.button_login) public void onButtonLoginClicked() {
        buttonLogin.setEnabled(false);
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, undoing the disable done by either click handler.
        buttonLogin.setEnabled(true);
        buttonCreateaccount.setEnabled(true);
        super.onResume();
    }
}
