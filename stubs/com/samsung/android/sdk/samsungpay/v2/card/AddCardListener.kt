// Stand-in for the Samsung Pay SDK (not served): the answer to adding a card.
package com.samsung.android.sdk.samsungpay.v2.card

import android.os.Bundle

interface AddCardListener {
    fun onSuccess(status: Int, card: Card)
    fun onProgress(currentCount: Int, totalCount: Int, bundleData: Bundle)
    fun onFail(errorCode: Int, errorData: Bundle)
}
