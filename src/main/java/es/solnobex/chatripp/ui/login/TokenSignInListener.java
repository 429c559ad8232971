package es.solnobex.chatripp.ui.login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import es.solnobex.chatripp.R;

/**
 * Continues sign-up once Firebase custom-token sign-in completes. It holds the activity so it can
 * call callMe, or reset its sign-up button when the sign-in fails.
 */
class TokenSignInListener implements OnCompleteListener<AuthResult> {

    final CreateAccountActivity activity;

    TokenSignInListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // Only a successful sign-in moves on. On failure, the error is shown and the button and
        // the animation are reset, so the user can retry.
        if (task.isSuccessful()) {
            Log.e("TASK", "onComplete: success");
            activity.callMe();
        } else {
            Log.e("TASK", "onComplete: ", task.getException());
            Toast.makeText(activity, activity.getString(R.string.Error_ServerBody), Toast.LENGTH_LONG).show();
            activity.buttonSignup.setEnabled(true);
            activity.animationView.setVisibility(View.GONE);
            activity.textSignup.setVisibility(View.VISIBLE);
        }
    }
}
