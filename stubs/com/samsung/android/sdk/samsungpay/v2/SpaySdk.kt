// Stand-in for the Samsung Pay SDK (not served): the card brands that the app maps.
package com.samsung.android.sdk.samsungpay.v2

open class SpaySdk {
    enum class Brand { MASTERCARD, VISA }
}
