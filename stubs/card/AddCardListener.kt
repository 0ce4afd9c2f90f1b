// Stand-in for the Samsung Pay SDK (not served): the answer to adding a card.
package card

import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.card.Card

interface AddCardListener {
    fun onSuccess(status: Int, card: Card)
    fun onProgress(currentCount: Int, totalCount: Int, bundleData: Bundle)
    fun onFailure(errorCode: Int, errorData: Bundle)
}
