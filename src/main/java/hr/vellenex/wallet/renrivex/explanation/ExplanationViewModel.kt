/*
 * Defines the explanation screen's view model: a validation action and a stream of one-off events,
 * whose only event carries the extra for opening the change-wallet screen.
 */
package hr.vellenex.wallet.renrivex.explanation

import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity.GoRenriVexExtra
import kotlinx.coroutines.flow.SharedFlow
import app.profile.BaseViewModel

abstract class ExplanationViewModel : BaseViewModel() {
    
    abstract val events: SharedFlow<ExplanationEvent>
    abstract fun onValidationButtonClicked()

    sealed interface ExplanationEvent {
        class NavigateToChangeWallet(
            val extra: GoRenriVexExtra
        ): ExplanationEvent
    }
}
