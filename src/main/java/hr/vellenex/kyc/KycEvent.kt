package hr.vellenex.kyc

import android.content.Intent

/**
 * One-off actions the KYC view model sends to its activity.
 */
sealed class KycEvent {
    /** Opens the verification URL in the browser. */
    data class Redirect(val url: String) : KycEvent()

    /** Starts the intent that launched the flow, then closes the KYC screen. */
    data class LaunchIntent(val intent: Intent) : KycEvent()
}
