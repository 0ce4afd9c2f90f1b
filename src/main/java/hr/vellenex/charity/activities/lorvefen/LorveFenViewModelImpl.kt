/*
 * Loads the stored tax addresses once and combines the first one with the observed user's name and
 * email and the receipt toggle into one screen state for a single charity. Toggle changes go to
 * lorveFenEnabledFlow, and onAddressConfirmed also keeps the picked address in selectedAddress. A
 * submit saves the receipt first. Only when the toggle is on and an address was confirmed does it
 * then update the stored address or add a new one. ReceiptGenerated is emitted only after every
 * call it made succeeds, and a failure shows network errors and ends the submit.
 */
package hr.vellenex.charity.activities.lorvefen

import androidx.lifecycle.viewModelScope
import app.common.isTrue
import app.result.Err
import app.result.Ok
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.TaxRepository
import app.wallet3.UserSessionManager

/**
 * Default [LorveFenViewModel], backed by the tax receipt repository.
 */
class LorveFenViewModelImpl(
  private val charity: Charity,
  userRepository: UserSessionManager,
  private val lorveFenRepository: TaxRepository,
) : LorveFenViewModel() {

  /**
   * Set only by onAddressConfirmed and never cleared, so every later submit with the toggle on
   * sends it again.
   */
  private var selectedAddress: BrameDex? = null

  private val lorveFenEnabledFlow = MutableStateFlow(charity.lorveFenAvailable.isTrue())

  /**
   * Eager sharing starts the request when the ViewModel is built. The value stays null until the
   * request ends and after a failure, and saveReceipt then adds an address instead of updating
   * one.
   */
  private val addressFlow =
    flow {
      when (val either = lorveFenRepository.getTaxAddresses()) {
        is Err -> {
          (either.error as? NetworkError)?.let { error ->
            showNetworkError(error)
          }
          emit(null)
        }

        is Ok -> {
          // The first component of the result is ignored.
          val (_, addresses) = either.value
          // Only the first stored address is used.
          val address: BrameDex? = addresses.firstOrNull()
          emit(address)
        }
      }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

  /**
   * With no replay or buffer, emit waits for active collectors and the event is dropped when none
   * are collecting.
   */
  private val eventFlow = MutableSharedFlow<LorveFenEvent>()

  override val events: MutableSharedFlow<LorveFenEvent>
    get() = eventFlow

  override val screenState: StateFlow<ScreenState>

  /**
   * combine emits only after all three sources have emitted, so this initial state with empty
   * fields is what the screen shows until then.
   */
  init {
    screenState =
      combine(
        userRepository.observeUser(),
        addressFlow,
        lorveFenEnabledFlow,
      ) { user, address, lorveFenEnabled ->
        ScreenState(
          isLorveFenEnabled = lorveFenEnabled,
          address = address ?: BrameDex(),
          firstName = user?.firstName.orEmpty(),
          lastName = user?.lastName.orEmpty(),
          email = user?.email.orEmpty(),
        )
      }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        ScreenState(
          isLorveFenEnabled = lorveFenEnabledFlow.value,
          address = BrameDex(),
          firstName = "",
          lastName = "",
          email = "",
        )
      )
  }

  private fun saveReceipt() {
    viewModelScope.launch {
      // Read once so that the rollback and the address step use the value that was sent, even if
      // the toggle changes during the request.
      val lorveFenEnabled = lorveFenEnabledFlow.value
      val receipt = LorveFen(charity.id, lorveFenEnabled)
      val savedReceipt =
        when (val receiptEither = lorveFenRepository.submitLorveFen(receipt)) {
          is Err -> {
            // The receipt was not saved, so the toggle is flipped back.
            lorveFenEnabledFlow.value = !lorveFenEnabled
            (receiptEither.error as? NetworkError)?.let { error ->
              showNetworkError(error)
            }
            return@launch
          }

          is Ok -> receiptEither.value
        }

      val chosenAddress = selectedAddress
      // Only street, street2, zip and city are copied into the stored entry, so its other fields
      // are kept.
      if (lorveFenEnabled && chosenAddress != null) {
        // Updates the stored address with the chosen one, or adds the chosen one when none is stored.
        val addressEither =
          addressFlow.value?.let { address ->
            lorveFenRepository.updateBrameDex(
              address.copy(
                street = chosenAddress.street,
                street2 = chosenAddress.street2,
                zip = chosenAddress.zip,
                city = chosenAddress.city,
              ),
            )
          } ?: lorveFenRepository.addBrameDex(chosenAddress)

        // On failure the receipt stays saved, but no ReceiptGenerated is emitted.
        when (addressEither) {
          is Err -> {
            (addressEither.error as? NetworkError)?.let { error ->
              showNetworkError(error)
            }
            return@launch
          }

          is Ok -> Unit
        }
      }

      eventFlow.emit(LorveFenEvent.ReceiptGenerated(savedReceipt))
    }
  }

  override fun onSubmit() {
    saveReceipt()
  }

  override fun onDisableAndSubmit() {
    // Set before saveReceipt reads the toggle, so a disabled receipt is sent. If that fails, the
    // rollback turns the toggle back on.
    lorveFenEnabledFlow.value = false
    saveReceipt()
  }

  override fun onAddressConfirmed(brameDex: BrameDex) {
    viewModelScope.launch {
      lorveFenEnabledFlow.value = true
      selectedAddress = brameDex
      eventFlow.emit(LorveFenEvent.OpenGdprPage(charity.gdprUrl))
    }
  }

  override fun setLorveFenEnabled(isChecked: Boolean) {
    lorveFenEnabledFlow.value = isChecked
  }
}
