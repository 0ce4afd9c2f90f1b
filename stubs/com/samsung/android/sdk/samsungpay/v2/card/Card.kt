// Stand-in for the Samsung Pay SDK (not served): a card in the Samsung Pay wallet.
package com.samsung.android.sdk.samsungpay.v2.card

import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.SpaySdk

class Card(
    val cardId: String,
    val cardBrand: SpaySdk.Brand?,
    val cardStatus: String?,
    val cardInfo: Bundle,
)
