/*
 * Handles incoming binder transactions for the ISignInCallbacks descriptor and decodes each one by
 * transaction code. For codes 3, 4, 6, 7, 8 and 9 it reads the parcelables each code carries and
 * then calls enforceNoDataAvail on the parcel. Code 8 is the only one whose value reaches a
 * subclass, through onAccountResolved.
 */
package app.signin;

import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderStub;
import app.binder.ParcelUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // This descriptor string identifies the interface the stub serves, so it has to match the
        // name the remote side uses.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 3:
                ConnectionResult connectionResult = (ConnectionResult) ParcelUtils.createParcelable(data, ConnectionResult.CREATOR);
                zaa accountResult = (zaa) ParcelUtils.createParcelable(data, zaa.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            case 4:
                ParcelUtils.createParcelable(data, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            case 6:
                ParcelUtils.createParcelable(data, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            case 7:
                Status status = (Status) ParcelUtils.createParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelUtils.createParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            case 8:
                zak response = (zak) ParcelUtils.createParcelable(data, com.google.android.gms.signin.internal.zak.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                // The callback runs only after the parcel has been read and checked.
                onAccountResolved(response);
                break;
            case 9:
                zag scopeResult = (zag) ParcelUtils.createParcelable(data, zag.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            // Any code not listed returns false, and no reply is written.
            default:
                return false;
        }
        // The reply is written only after a case completes; a RemoteException thrown by
        // onAccountResolved propagates before this point.
        reply.writeNoException();
        return true;
    }
}
