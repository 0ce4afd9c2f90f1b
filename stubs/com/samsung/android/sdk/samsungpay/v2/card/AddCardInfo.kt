// Stand-in for the Samsung Pay SDK (not served): a request to add a card (its type, brand and the issuer's payload).
package com.samsung.android.sdk.samsungpay.v2.card

import android.os.Bundle

class AddCardInfo(val cardType: String, val tokenizationProvider: String, val cardDetail: Bundle)
