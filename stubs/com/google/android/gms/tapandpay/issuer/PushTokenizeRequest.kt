// Stand-in for TapAndPay's PushTokenizeRequest (play-services-tapandpay is not served).
package com.google.android.gms.tapandpay.issuer

class PushTokenizeRequest private constructor(
    val opaquePaymentCard: ByteArray,
    val network: Int,
    val tokenServiceProvider: Int,
    val displayName: String,
    val lastDigits: String,
) {
    class Builder {
        private var opaquePaymentCard = ByteArray(0)
        private var network = 0
        private var tokenServiceProvider = 0
        private var displayName = ""
        private var lastDigits = ""

        fun setOpaquePaymentCard(card: ByteArray) = apply { opaquePaymentCard = card }
        fun setNetwork(network: Int) = apply { this.network = network }
        fun setTokenServiceProvider(provider: Int) = apply { tokenServiceProvider = provider }
        fun setDisplayName(name: String) = apply { displayName = name }
        fun setLastDigits(digits: String) = apply { lastDigits = digits }
        fun build() = PushTokenizeRequest(opaquePaymentCard, network, tokenServiceProvider, displayName, lastDigits)
    }
}
