/*
 * Provides a concrete sign-in callback binder whose account-resolved handler ignores its argument.
 */
package app.signin;

import com.google.android.gms.signin.internal.zak;

public class DefaultSignInCallbacks extends SignInCallbacksStub {
    // Does nothing by default.
    @Override
    public void onAccountResolved(zak result) {
    }
}
