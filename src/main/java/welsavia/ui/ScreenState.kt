/*
 * Screen data: an optional list of wallets, the form type and submission progress.
 */
package welsavia.ui

import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.welsavia.FormType

data class ScreenState(
    val wallets: List<Wallet>?,
    val formType: FormType,
    val submitState: SubmitState,
)
