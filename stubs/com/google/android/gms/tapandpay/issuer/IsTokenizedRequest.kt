// Stand-in for TapAndPay's IsTokenizedRequest (play-services-tapandpay is not served).
package com.google.android.gms.tapandpay.issuer

class IsTokenizedRequest private constructor(val identifier: String, val network: Int, val tokenServiceProvider: Int) {
    class Builder {
        private var identifier = ""
        private var network = 0
        private var tokenServiceProvider = 0

        fun setIdentifier(identifier: String) = apply { this.identifier = identifier }
        fun setNetwork(network: Int) = apply { this.network = network }
        fun setTokenServiceProvider(provider: Int) = apply { this.tokenServiceProvider = provider }
        fun build() = IsTokenizedRequest(identifier, network, tokenServiceProvider)
    }
}
