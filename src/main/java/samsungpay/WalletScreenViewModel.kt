/*
 * Defines a wallet screen view model contract: subclasses publish button status and an optional
 * URL through a StateFlow, emit one-off UiEvents, and handle add-card, setup and update actions.
 */
package samsungpay

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import wallet.ui3.WalletButtonStatus

abstract class WalletScreenViewModel : BaseViewModel() {
  data class ScreenState(val status: WalletButtonStatus, val cgpsUrl: String?)

  sealed interface UiEvent {
    class Empty : UiEvent
  }

  abstract val state: StateFlow<ScreenState>
  abstract val events: SharedFlow<UiEvent>
  abstract fun addCard()
  abstract fun requestSetup()
  abstract fun goToUpdatePage()
}
