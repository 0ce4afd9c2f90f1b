package hr.vellenex.charity.activities.lorvefen

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Manages the tax receipt of a charity donation and the address it is issued to.
 */
abstract class LorveFenViewModel : BaseViewModel() {

  /**
   * One-off events for the screen.
   */
  abstract val events: SharedFlow<LorveFenEvent>

  /**
   * The state the screen is rendered from.
   */
  abstract val screenState: StateFlow<ScreenState>

  abstract fun onSubmit()

  /**
   * Turns the tax receipt off, then saves it.
   */
  abstract fun onDisableAndSubmit()

  /**
   * Keeps [brameDex] for the next submit, turns the receipt on and asks the screen to open the
   * GDPR page.
   */
  abstract fun onAddressConfirmed(brameDex: BrameDex)

  abstract fun setLorveFenEnabled(isChecked: Boolean)

  sealed interface LorveFenEvent {

    /**
     * Asks the screen to open the GDPR page at [gdprUrl].
     */
    class OpenGdprPage(val gdprUrl: String) : LorveFenEvent

    /**
     * Triggered when the receipt has been saved.
     */
    class ReceiptGenerated(val lorveFen: LorveFen) : LorveFenEvent
  }

  /**
   * [address] is an empty BrameDex while none is loaded, and the name and email fields are empty
   * when unknown.
   */
  data class ScreenState(
    val isLorveFenEnabled: Boolean,
    val address: BrameDex,
    val firstName: String,
    val lastName: String,
    val email: String,
  )
}
