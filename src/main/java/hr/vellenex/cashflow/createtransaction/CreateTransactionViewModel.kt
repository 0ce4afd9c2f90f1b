/*
 * Drives the create-transaction screen by loading payment sources, resolving a mate beneficiary
 * and running a cash-out, and reports outcomes to the UI through the events flow. The
 * beneficiaryFlow is passed in from outside, so a mate resolved here is published into that shared
 * flow rather than into uiState. A cash-out first obtains an SCA result for the CASH_OUT action
 * and only then calls the cash-out repository. Every cash-out that passes the balance check ends
 * in handleResult, which clears the loading flag and then either calls onFailure or emits a
 * ShowResult event.
 */
package hr.vellenex.cashflow.createtransaction

import androidx.lifecycle.viewModelScope
import app.profile.BaseViewModel
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.cashout.Cashout
import hr.vellenex.core.remotemodels.orZeroIn
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.transfer.Transfer
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.PaymentVerification
import pots.PotsInteractor
import repository.CashoutRepository
import repository.CreditCardRepository
import app.wallet3.MateRepository
import repository.ScaRepository
import app.wallet3.TransactionAction
import repository.WalletRepository
import app.result.Err
import app.result.Ok
import result.Outcome

class CreateTransactionViewModel(
  private val programFeaturesInteractor: ProgramFeaturesInteractor,
  private val userWalletInteractor: UserWalletInteractor,
  private val mateRepository: MateRepository,
  private val walletRepository: WalletRepository,
  private val potsInteractor: PotsInteractor,
  private val creditCardRepository: CreditCardRepository,
  private val beneficiaryFlow: MutableStateFlow<CreateTransactionActivity.BeneficiaryExtra?>,
  private val cashoutRepository: CashoutRepository,
  private val scaRepository: ScaRepository,
) : BaseViewModel() {
  /**
   * A MutableSharedFlow created with no arguments has no replay and no buffer, so an emit with no
   * active collector is dropped and is not delivered to a later subscriber.
   */
  val events = MutableSharedFlow<CreateTransactionContract.Event>()

  private val uiState = MutableStateFlow(
    UiState(
      beneficiaryExtra = null,
      amount = null,
      isAmountValid = false,
      isLoading = false,
    ),
  )

  /**
   * Read once when the view model is built and passed to orZeroIn when the wallet balance is
   * checked.
   */
  private val currency = userWalletInteractor.getCurrency()

  // Cards, pots and wallets are fetched in parallel.
  suspend fun loadPaymentSources() = coroutineScope {
    // These calls run inside coroutineScope, so if one of them throws, the other two are cancelled
    // and the exception leaves loadPaymentSources.
    val creditCards = async { creditCardRepository.fetchCards() }
    val pots = async { potsInteractor.loadFilteredPots() }
    val wallets = async { walletRepository.fetchWallets() }
    Triple(creditCards.await(), pots.await(), wallets.await())
  }

  /**
   * The lambda passes canTransfer as the program filter to getAvailableProgramsFor.
   */
  fun availablePrograms() = programFeaturesInteractor.getAvailableProgramsFor { canTransfer }

  fun loadMateBeneficiary(userSelectionMetadata: UserSelectionMetadata) {
    viewModelScope.launch {
      // Only the first included user is fetched, and a null or empty list ends the coroutine with
      // no event and no error.
      val userId = userSelectionMetadata.includedUsers?.firstOrNull() ?: return@launch
      val result = mateRepository.fetchMate(userId)
      if (result is Err) {
        onFailure(result.error)
      }
      if (result is Ok) {
        // The fetched mate is wrapped in MateExtra and replaces whatever beneficiary the shared
        // flow held before.
        beneficiaryFlow.value = CreateTransactionActivity.BeneficiaryExtra.MateExtra(result.value)
      }
    }
  }

  fun cashout(extra: CreateTransactionActivity.Extra.CashoutExtra, amount: PriceWithCents) {
    viewModelScope.launch {
      val availableBalance = extra.wallet.balance.orZeroIn(currency)
      // Amounts above the wallet balance are ignored.
      if (amount > availableBalance) return@launch
      val cashout = Cashout(
        bankAccountId = extra.beneficiary.account.id,
        walletId = extra.wallet.id,
        amount = amount,
      )
      // Loading is switched on only after the balance check passes, so an amount that is too large
      // never shows a loading state.
      uiState.update { it.copy(isLoading = true) }
      // The SCA value returned on Ok is passed to createCashout, while an Err is passed on
      // unchanged so that handleResult treats it like a failed request.
      val result = when (val sealing = scaRepository.handleAction(TransactionAction.CASH_OUT)) {
        is Ok -> cashoutRepository.createCashout(cashout, sealing.value)
        is Err -> sealing
      }
      handleResult(result, CreateTransactionResultActivity.Extra.Type.CASHOUT, { it.status }, amount, null)
    }
  }

  internal fun openCashinVerification(cashin: Cashin) {
    viewModelScope.launch {
      events.emit(
        CreateTransactionContract.Event.OpenPaymentVerification(
          PaymentVerification(cashin.id!!, cashin.verificationUrl!!, "cashin"),
        ),
      )
      // Both events come from the same coroutine, so the modal is closed only after the
      // verification event has been emitted.
      events.emit(CreateTransactionContract.Event.CloseBottomModal)
    }
  }

  internal fun closeBottomModal() {
    viewModelScope.launch {
      events.emit(CreateTransactionContract.Event.CloseBottomModal)
    }
  }

  private fun <T> handleResult(
    result: Outcome<NetworkError, T>,
    type: CreateTransactionResultActivity.Extra.Type,
    statusOf: (T) -> String,
    amount: PriceWithCents,
    description: String?,
  ) {
    // The flag is cleared before branching, so both the Err and the Ok path end the loading state.
    uiState.update { it.copy(isLoading = false) }
    when (result) {
      is Err -> onFailure(result.error)
      is Ok -> viewModelScope.launch {
        events.emit(
          CreateTransactionContract.Event.ShowResult(
            CreateTransactionResultActivity.Extra(type, statusOf(result.value), amount, description),
          ),
        )
      }
    }
  }

  data class UiState(
    val beneficiaryExtra: CreateTransactionActivity.BeneficiaryExtra?,
    val amount: PriceWithCents?,
    val isAmountValid: Boolean,
    val isLoading: Boolean,
  )

  companion object {
    /**
     * These are status readers that can be passed to handleResult as statusOf. Payment requests
     * are read from partnerStatus, and the other three types are read from status.
     */
    internal val withdrawalStatus: (Withdrawals) -> String = { it.status }
    internal val cashinStatus: (Cashin) -> String = { it.status }
    internal val paymentRequestStatus: (PaymentRequest) -> String = { it.partnerStatus }
    internal val transferStatus: (Transfer) -> String = { it.status }
  }
}
