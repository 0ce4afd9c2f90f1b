/*
 * Pairs an optional AddToWalletState with an optional SamsungCard; either may be null.
 */
package app.card.list

import app.wallet.tokenization.AddToWalletState
import samsungpay.SamsungCard

data class LunchCardTokenization(val google: AddToWalletState?, val samsung: SamsungCard?) {
    companion object
}
