/*
 * Handles the Play services broadcast that an SMS has been retrieved. On success it launches the
 * consent intent through the retriever's launcher, and on timeout it emits Timeout. Any other
 * status code is ignored.
 */
package hr.vellenex.smsverify

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import app.logging.Logger as AppLog

internal class SmsBroadcastReceiver(private val retriever: SmsRetriever) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
            // A broadcast with no extras or no status is dropped without emitting anything.
            val extras = intent.extras ?: return
            val status = extras.getParcelable<Status>("com.google.android.gms.auth.api.phone.EXTRA_STATUS") ?: return
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val consentIntent = extras.getParcelable<Intent>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")
                    try {
                        retriever.launcher.launch(consentIntent)
                    } catch (activityNotFoundEx: ActivityNotFoundException) {
                        AppLog.log(activityNotFoundEx)
                        // The flow has no replay, so if nothing is collecting at this moment the
                        // event is lost.
                        retriever.observeErrors().tryEmit(SmsEvent.ConsentFailed)
                    }
                }
                CommonStatusCodes.TIMEOUT -> retriever.observeErrors().tryEmit(SmsEvent.Timeout)
            }
        }
    }
}
