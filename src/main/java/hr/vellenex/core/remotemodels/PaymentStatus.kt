/*
 * Payment outcomes, read back from an Intent's string extra.
 */
package hr.vellenex.core.remotemodels

import android.content.Intent
import androidx.annotation.Keep

/**
 * Payment status
 *
 */
@Keep
enum class PaymentStatus {
    VALIDATED,
    PENDING,
    CANCELLED,
    AUTHORIZED,
    OTHER;

    companion object IntentParser {
        const val RESULT_STATUS = "status"

        fun fromIntent(intent: Intent): PaymentStatus {
            // A missing extra yields OTHER, but any string not matching a constant name exactly
            // makes valueOf throw.
            return PaymentStatus.valueOf(intent.getStringExtra(RESULT_STATUS) ?: "OTHER")
        }
    }
}
