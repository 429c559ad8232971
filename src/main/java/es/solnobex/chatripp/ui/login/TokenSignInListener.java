package es.solnobex.chatripp.ui.login;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Continues sign-up once Firebase custom-token sign-in completes. It holds the activity so it can
 * call callMe.
 */
class TokenSignInListener implements OnCompleteListener<AuthResult> {

    final CreateAccountActivity activity;

    TokenSignInListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // Only a successful sign-in moves on. On failure, nothing resets the button or the
        // animation.
        if (task.isSuccessful()) {
            Log.e("TASK", "onComplete: success");
            activity.callMe();
        } else {
            Log.e("TASK", "onComplete: ");
        }
    }
}
