/*
 * When validation is clicked, it stops the user session and then emits a navigation event carrying
 * the extra it was built with.
 */
package hr.vellenex.wallet.renrivex.explanation

import androidx.lifecycle.viewModelScope
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity.GoRenriVexExtra
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.wallet3.UserSessionManager

class ExplanationViewModelImpl(
    val extra: GoRenriVexExtra,
    private val userRepository: UserSessionManager,
) : ExplanationViewModel() {

    /**
     * There is no replay and no buffer: an event emitted while nothing collects is lost, and with
     * a collector present, emit suspends until that collector takes it.
     */
    override val events = MutableSharedFlow<ExplanationEvent>()

    override fun onValidationButtonClicked() {
        userRepository.stopSession()
        viewModelScope.launch { events.emit(ExplanationEvent.NavigateToChangeWallet(extra)) }
    }
}
