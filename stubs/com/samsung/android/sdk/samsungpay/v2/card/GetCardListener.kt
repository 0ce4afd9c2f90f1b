// Stand-in for the Samsung Pay SDK (not served): the answer to listing the wallet's cards.
package com.samsung.android.sdk.samsungpay.v2.card

import android.os.Bundle

interface GetCardListener {
    fun onSuccess(cards: List<Card>)
    fun onFail(errorCode: Int, bundle: Bundle?)
}
