// Stand-in for the Google Pay payments client (play-services-wallet, not served), under the
// shortened name that the card selection module names. The device has no Google Pay card
// recognition: the recognition request fails with API_NOT_CONNECTED.
package J3

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.PaymentCardRecognitionIntentRequest
import com.google.android.gms.wallet.PaymentCardRecognitionIntentResponse

/** A payments client, as c_2.a gives it. */
class b_2 internal constructor(val options: c_2.a_2) {

    /** The card scanning screen's pending intent; this device has none to give. */
    fun getPaymentCardRecognitionIntent(request: PaymentCardRecognitionIntentRequest): Task<PaymentCardRecognitionIntentResponse> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED)))
}
