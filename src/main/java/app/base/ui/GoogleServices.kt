/*
 * Turns the Play services availability check into a Result: SUCCESS becomes Ok(Unit), and any
 * other code becomes the first GmsErrorCode with that gmsCode, e.g. 18 gives SERVICE_UPDATING; an
 * unlisted code gives UNKNOWN.
 */
package app.base.ui

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import result.Result
import result.toErr
import result.toOk

fun GoogleApiAvailability.toPlayServicesResult(
    context: Context,
): Result<GmsErrorCode, Unit> {
    val result = isGooglePlayServicesAvailable(context)

    return if (result != ConnectionResult.SUCCESS) {
        (GmsErrorCode
            .entries
            .find { it.gmsCode == result }
            ?: GmsErrorCode.UNKNOWN)
            .toErr()
    } else {
        Unit.toOk()
    }
}
