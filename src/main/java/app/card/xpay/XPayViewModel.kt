package app.card.xpay

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract for the xpay screens. Screen content comes from state, and one-off actions such as
 * opening a URL come from effects, apart from the state value.
 */
abstract class XPayViewModel() : BaseViewModel() {
    sealed interface XPayState {
        data object XPayNotAvailable : XPayState

        data class SetupXpay(
            val isLoading: Boolean,
            val card: LunchrCard,
            val title: String,
            val isSamsungWalletAvailable: Boolean?,
            val isGoogleWalletAvailable: Boolean?,
        ) : XPayState

        data class ExplainXPay(
            val type: WalletProvider
        ) : XPayState
    }

    sealed interface XPayEffect {
        class OpenUrl(val url: String) : XPayEffect
    }

    abstract val state: StateFlow<XPayState>

    abstract val effects: SharedFlow<XPayEffect>

    abstract fun refresh()

    abstract fun selectWallet(type: WalletProvider)
}
