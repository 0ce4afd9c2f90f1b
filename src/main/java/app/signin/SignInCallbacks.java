/*
 * Declares the binder interface whose single callback receives a zak result and may throw
 * RemoteException.
 */
package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onAccountResolved(zak result) throws RemoteException;
}
