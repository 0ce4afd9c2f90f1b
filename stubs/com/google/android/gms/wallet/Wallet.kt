// Stand-in for the Google Pay wallet entry point and its client options (play-services-wallet,
// not served): the options builder keeps the environment that it is given (as the text the app's
// settings give, where the SDK takes a WalletConstants number), and a client is made from the options.
package com.google.android.gms.wallet

import android.content.Context

object Wallet {

    /** Makes a payments client with [options]. */
    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient = PaymentsClient(options)

    /** Client options: the environment the client runs against. */
    class WalletOptions private constructor(val environment: String) {

        /** Builds options; setEnvironment sets the environment. */
        class Builder {
            private var environment: String = ""

            fun setEnvironment(environment: String): Builder = apply { this.environment = environment }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }
}
