/*
 * Bridges processing start and stop to the held LoginFragment, calling its _access$showSpinner and
 * _access$hideSpinner accessors respectively.
 */
package login;

import com.facebook.login.LoginFragment;

public final class SpinnerProcessingListener implements ProcessingListener {
    public final LoginFragment loginManager;

    public SpinnerProcessingListener(LoginFragment loginManager) {
        this.loginManager = loginManager;
    }

    @Override // login.ProcessingListener
    public void onBackgroundProcessingStarted() {
        LoginFragment._access$showSpinner(this.loginManager);
    }

    @Override // login.ProcessingListener
    public void onBackgroundProcessingStopped() {
        LoginFragment._access$hideSpinner(this.loginManager);
    }
}
