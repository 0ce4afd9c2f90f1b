// Stand-in for the Google Pay payments client (play-services-wallet, not served). The device has
// no Google Pay card recognition: the recognition request fails with API_NOT_CONNECTED.
package com.google.android.gms.wallet

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A payments client, as Wallet.getPaymentsClient gives it. */
class PaymentsClient internal constructor(val options: Wallet.WalletOptions) {

    /** The card scanning screen's pending intent; this device has none to give. */
    fun getPaymentCardRecognitionIntent(request: PaymentCardRecognitionIntentRequest): Task<PaymentCardRecognitionIntentResponse> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED)))
}
