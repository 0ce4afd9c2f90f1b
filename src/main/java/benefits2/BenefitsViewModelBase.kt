/*
 * Declares the contract the benefits screen uses: a state flow of screen data, a flow of one-shot
 * effects and an entry point for click actions, with identity callbacks from IdentityListener.
 */
package benefits2

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.wallet.Wallet
import identity.IdentityListener
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BenefitsViewModelBase: BaseViewModel(), IdentityListener {
    abstract val state: StateFlow<ScreenState>
    abstract val events: SharedFlow<BenefitsEffect>
    abstract fun dispatchAction(actionData: BenefitUiItem.ClickAction)
    data class ScreenState(
        val benefits: List<BenefitUiItem>,
        val remainingSpendable: String,
        val endowments: String,
        val subventions: String
    )

    sealed interface BenefitsEffect {
        class OpenSlug(val slug: String): BenefitsEffect
        // The wallet is null when the clicked id matched no subvention wallet.
        class RefundWallet(val wallet: Wallet?): BenefitsEffect
        class OpenWallet(val wallet: Wallet): BenefitsEffect
    }
}
