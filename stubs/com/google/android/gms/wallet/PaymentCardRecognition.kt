// Stand-in for play-services-wallet's card recognition request, response and result (not served):
// the request and the response carry nothing but the scanning screen's pending intent, and a
// result is read from the extras of the intent that the scanning screen answers with.
package com.google.android.gms.wallet

import android.app.PendingIntent
import android.content.Intent

class PaymentCardRecognitionIntentRequest private constructor() {
    companion object {
        @JvmStatic
        fun getDefaultInstance(): PaymentCardRecognitionIntentRequest = PaymentCardRecognitionIntentRequest()
    }
}

class PaymentCardRecognitionIntentResponse(val paymentCardRecognitionPendingIntent: PendingIntent)

class CreditCardExpirationDate(val month: Int, val year: Int)

class PaymentCardRecognitionResult(val pan: String, val creditCardExpirationDate: CreditCardExpirationDate?) {
    companion object {
        const val EXTRA_PAN = "com.google.android.gms.wallet.PAN"
        const val EXTRA_MONTH = "com.google.android.gms.wallet.EXPIRATION_MONTH"
        const val EXTRA_YEAR = "com.google.android.gms.wallet.EXPIRATION_YEAR"

        /** The scanned card of [intent], or null when it holds none. */
        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentCardRecognitionResult? {
            val pan = intent.getStringExtra(EXTRA_PAN) ?: return null
            val expiry = if (intent.hasExtra(EXTRA_MONTH) && intent.hasExtra(EXTRA_YEAR)) {
                CreditCardExpirationDate(intent.getIntExtra(EXTRA_MONTH, 0), intent.getIntExtra(EXTRA_YEAR, 0))
            } else null
            return PaymentCardRecognitionResult(pan, expiry)
        }
    }
}
