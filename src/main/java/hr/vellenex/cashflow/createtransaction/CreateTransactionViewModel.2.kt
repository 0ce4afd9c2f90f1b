/*
 * Runs a screen that moves money: it sends to or asks a mate (P2P), cashes a wallet out, withdraws
 * from a pot or credits a wallet, depending on the activity extra. The ViewState is combined from
 * four inputs: the selected method label, the beneficiary, the CGPS state and the user's input.
 * User actions become one-shot UiEvents. onCreate may first wait for CGPS consent and pick a
 * beneficiary through program and user selection, and then loads cards, wallets and pots into
 * paymentMethodsHolder, the shared store that every submit path reads. Confirming in the bottom
 * modal passes CGPS acceptance and identification and then dispatches on flowState to a submit
 * function; most of these run an SCA step before calling moneyTransferRepository. All outcomes end
 * in handleResult, except card cash-ins that return an intermediate message: those are kept in
 * SavedStateHandle until onPaymentResult gives the final status.
 */
package hr.vellenex.cashflow.createtransaction

import android.app.Activity
import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.ImageSource
import app.common.isTrue
import app.logging.TaggedLogger
import app.payment.PaymentMethodSelector
import app.payment.PaymentMethodSelector.PaymentMethod
import app.pots.PotFilter
import app.userformat.fullName
import app.util.TimeSource
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.BeneficiaryExtra.AccountExtra
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.BeneficiaryExtra.MateExtra
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.P2PType
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.cashout.Cashout
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.transfer.Transfer
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import designsystem.drawables.AppDrawables as IconResources
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.CardActionController
import app.wallet3.CardRepository
import app.wallet3.MateRepository
import app.wallet3.MoneyTransferService
import app.wallet3.ProgramService
import app.wallet3.TransactionAction
import app.wallet3.WalletRepository
import resources.R
import app.result.Err
import app.result.Ok
import app.result.Result2
import util.date.formatDateTime

/**
 * The selected payment method lives in paymentMethodsHolder, not in this class, so each change to
 * it must be followed by refreshMethodName for the screen label to follow.
 */
class CreateTransactionViewModel(
    private val extra: CreateTransactionActivity.Extra,
    private val savedState: SavedStateHandle,
    private val resources: Resources,
    private val walletRepository: WalletRepository,
    private val getPotsInteractor: PotFilter,
    private val paymentMethodsHolder: PaymentMethodSelector,
    private val toolbarTitleConverter: TransactionLabelFormatter,
    private val creditCardRepository: CardRepository,
    private val scaRepository: CardActionController,
    private val multiProgramRepository: ProgramService,
    private val mateRepository: MateRepository,
    private val moneyTransferRepository: MoneyTransferService,
    private val khronos: TimeSource,
    private val logger: TaggedLogger,
) : CreateTransactionViewModel2() {

    /**
     * One currency is used both to parse typed amounts and for the zero amount that
     * continueWithPayment falls back to.
     */
    private val currency: Currency = Currency.default()
    /**
     * Null until a beneficiary is known. While it is null, screenState emits ViewState.Empty, and
     * emitDetails and every submit path that needs a beneficiary return early.
     */
    private val beneficiary = MutableStateFlow(extra.beneficiary)
    /**
     * Only refreshMethodName writes this, and it is one of the combine inputs, so writing it
     * re-renders the screen.
     */
    private val selectedMethodName = MutableStateFlow<String?>(null)
    /**
     * Holds what the user typed or toggled plus the loading flag. All writes go through update
     * with copy, so each field changes without touching the others.
     */
    private val uiState = MutableStateFlow(UserInteraction())

    /**
     * Set once from the extra and never reassigned in this class. P2P is chosen exactly when the
     * extra is a P2PExtra, so Other never holds a P2PExtra.
     */
    private var flowState: TransactionSource =
        if (extra is CreateTransactionActivity.Extra.P2PExtra) TransactionSource.P2P(extra, extra.type)
        else TransactionSource.Other(extra)
    /**
     * A MutableSharedFlow with no replay, so an event emitted while nothing collects is lost
     * rather than replayed later.
     */
    override val events = MutableSharedFlow<UiEvent>()

    /**
     * Recomputes whenever any of the four inputs emits. flowState and extra are read directly, not
     * observed, and they do not change here.
     */
    private val screenState = combine(selectedMethodName, beneficiary, cgpsService.getCgpsState(), uiState) { selectedMethodName, beneficiary, cgpsState, uiState ->
        if (beneficiary == null) {
            ViewState.Empty
        } else {
            // True for P2P SEND and for crediting a wallet. Only then does the user choose a
            // payment method, so it also decides whether canSubmit requires a selection.
            val isSend = when (val state = flowState) {
                is TransactionSource.P2P -> state.selectedType == P2PType.SEND
                is TransactionSource.Other -> state.extra is CreateTransactionActivity.Extra.CreditWalletExtra
            }
            // Available balance text, only for cashout and withdrawal. The cents value is the
            // plural quantity, and a missing balance uses quantity 0 and a null format argument.
            val balance = when (extra) {
                is CreateTransactionActivity.Extra.CashoutExtra -> extra.wallet.authorizableBalance.let { currency ->
                    resources.getQuantityString(R.plurals.AMOUNT_SENT, currency?.cents ?: 0, currency?.format())
                }

                is CreateTransactionActivity.Extra.WithdrawExtra -> extra.pot.remainingContribution.let { currency ->
                    resources.getQuantityString(R.plurals.AMOUNT_SENT, currency?.cents ?: 0, currency?.format())
                }

                is CreateTransactionActivity.Extra.P2PExtra,
                is CreateTransactionActivity.Extra.CreditWalletExtra -> null
            }
            val amount = uiState.donationAmount
            // The pending hint appears only for a withdrawal whose pot has a positive pending
            // contribution; every other case gets null.
            val pendingAmount = if (extra is CreateTransactionActivity.Extra.WithdrawExtra && extra.pot.totalPendingContribution.isPositive) {
                resources.getString(R.string.WITHDRAW_PENDING_HINT, extra.pot.totalPendingContribution?.format())
            } else {
                null
            }
            ViewState.Loaded(
                isLoading = uiState.isLoading,
                cardText = selectedMethodName,
                toolbarTitle = toolbarTitleConverter.formatLabels(flowState, beneficiary),
                balanceAccount = balance,
                donationAmount = amount,
                pendingAmount = pendingAmount,
                isPaymentOptionVisible = isSend,
                showBottomButton = canSubmit(amount, isSend),
                isMessageVisible = flowState is TransactionSource.P2P,
                message = uiState.message,
                isCgpsVisible = cgpsState?.cgpsVisible ?: false,
                isCgpsChecked = uiState.isCgpsChecked,
            )
        }
    }

    /**
     * Lazily starts collecting at the first subscriber and then stays active for the life of
     * viewModelScope; subscribers see Empty until the first combine result.
     */
    override val state: StateFlow<ViewState> = screenState.stateIn(viewModelScope, SharingStarted.Lazily, ViewState.Empty)

    /**
     * The order matters: P2P flows stop here entirely if CGPS is not granted. Program selection
     * runs only when the extra brought no beneficiary. checkPrograms only launches event
     * emissions, so loading starts without waiting for the selection.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            if (extra is CreateTransactionActivity.Extra.P2PExtra) {
                if (!waitForCGPSToBeGranted(CgpsType.ENGAGEMENT_SOCIAL)) {
                    return@launch
                }
            }
            if (beneficiary.value == null) {
                checkPrograms()
            }
            loadWalletsAndCards()
        }
    }

    /**
     * Selecting a wallet replaces any previously selected card or pot in the holder.
     */
    override fun onWalletSelected(wallet: Wallet) {
        paymentMethodsHolder.selected = PaymentMethod.WalletPaymentMethod(wallet)
        refreshMethodName()
    }

    /**
     * The card is marked in the card repository as well as in the holder.
     */
    override fun onCardSelected(creditCard: CreditCard) {
        creditCardRepository.selectCard(creditCard)
        paymentMethodsHolder.selected = PaymentMethod.CreditCardPaymentMethod(creditCard)
        refreshMethodName()
    }

    /**
     * Deletion is not started here; the user must first confirm in the modal, and that
     * confirmation arrives in onDeleteCardConfirmed.
     */
    override fun onDeleteCardRequested(creditCard: CreditCard) {
        viewModelScope.launch {
            events.emit(UiEvent.OpenDeleteBottomModal(creditCard))
        }
    }

    override fun onDeleteCardConfirmed(creditCard: CreditCard) {
        // The card is taken out of the holder before the deletion starts.
        paymentMethodsHolder.removeCard(creditCard)
        // Refreshed at once so the label shows whatever removeCard left selected, without waiting
        // for the deletion call.
        refreshMethodName()
        viewModelScope.launch {
            creditCardRepository.deleteCardById(creditCard.accountId!!, creditCard.uuid!!)
        }
    }

    override fun onCardAdded(creditCard: CreditCard) {
        paymentMethodsHolder.addCard(creditCard)
        // After adding the card, selection goes through the same path as onCardSelected,
        // marking it in the repository and in the holder.
        onCardSelected(creditCard)
    }

    /**
     * monoSelection asks for exactly one user within the program, which matches
     * onUserSelectionChanged accepting only a single uuid.
     */
    override fun onProgramSelected(programEntity: ProgramEntity) {
        viewModelScope.launch {
            events.emit(
                UiEvent.GoToUserSelection(
                    UserSelection(
                        resultKey = "user_selection_request_key",
                        programId = programEntity.programId,
                        monoSelection = true,
                        titleEmoji = "\ud83d\udd7a",
                        title = resources.getString(R.string.SELECT_USERS_TITLE),
                        subtitle = null,
                    )
                )
            )
        }
    }

    /**
     * Only RESULT_OK continues. Any other code leaves the stored pending result untouched and
     * emits nothing. The stored value must have been written by submitCashin before this runs.
     */
    override fun onPaymentResult(resultCode: Int, status: PaymentStatus) {
        if (resultCode == Activity.RESULT_OK) {
            // the result stored before the extra payment step, completed with the final status
            val intent = savedState.get<CreateTransactionResultActivity.Extra>(STATE_PENDING_RESULT)!!
            viewModelScope.launch {
                events.emit(UiEvent.GoToResult(intent.copy(status = status.name)))
            }
        }
    }

    override fun onUserSelectionChanged(userSelectionMetadata: UserSelectionMetadata) {
        viewModelScope.launch {
            // singleOrNull yields null for a null list, an empty list or more than one user. For
            // example, two selected uuids lead to Reset just like none.
            val mateUuid = userSelectionMetadata.usersIncluded?.singleOrNull()
            if (mateUuid == null) {
                events.emit(UiEvent.Reset)
                return@launch
            }
            // On success the beneficiary turns non-null, which moves screenState from Empty to
            // Loaded.
            when (val mate = mateRepository.getMate(mateUuid)) {
                is Ok -> beneficiary.value = MateExtra(mate.value)
                is Err -> {
                    events.emit(UiEvent.Reset)
                    showNetworkError(mate.error)
                }
            }
        }
    }

    /**
     * Choosing a pot makes submitPayment take the withdrawal path.
     */
    override fun onPotSelected(pot: Pot) {
        paymentMethodsHolder.selected = PaymentMethod.PotPaymentMethod(pot)
        refreshMethodName()
    }

    /**
     * The choice is written both to cgpsService and to uiState, because the ViewState reads the
     * checkbox from uiState.
     */
    override fun onCgpsCheckedChanged(checked: Boolean) {
        cgpsService.setCgpsChecked(checked)
        uiState.update { it.copy(isCgpsChecked = checked) }
    }

    /**
     * The modal is shown in its loading state first. If CGPS acceptance fails it is reset to
     * non-loading before the error is shown. When CGPS is disabled, payment continues immediately.
     */
    override fun onMessageClicked() {
        emitDetails(true)
        if (cgpsService.cgpsEnabled) {
            viewModelScope.launch {
                when (val result = cgpsService.acceptCgps(CgpsType.WALLET)) {
                    is Err -> {
                        emitDetails(false)
                        showNetworkError(result.error)
                    }

                    is Ok -> continueWithPayment()
                }
            }
        } else {
            continueWithPayment()
        }

    }

    /**
     * Only re-emits the modal in its non-loading state; no payment is started.
     */
    override fun onConfirm() {
        emitDetails(false)
    }

    /**
     * Resets the amount to the full available amount, the cashout wallet balance or the pot's
     * remaining contribution. For P2P and wallet credit there is no such amount, so nothing
     * happens.
     */
    override fun onCancel() {
        val balance = getAmountFromExtra()
        if (balance != null) {
            uiState.update { it.copy(donationAmount = balance) }
            emitDetails(false)
        }
    }

    override fun onAmountEntered(amount: String?) {
        // A null input clears the amount, and canSubmit then hides the bottom button.
        uiState.update { it.copy(donationAmount = amount?.let { PriceWithCents.parse(it, currency) }) }
    }

    /**
     * Opens the CGPS link only if the current CGPS state has a URL; otherwise nothing is emitted.
     */
    override fun onPaymentOptionClicked() {
        viewModelScope.launch {
            cgpsService.getCgpsState().value?.cgpsUrl?.let { url ->
                events.emit(UiEvent.GoToUrl(url))
            }
        }
    }

    override fun onMessageEntered(message: String?) {
        uiState.update { it.copy(message = message) }
    }

    /**
     * A CVV is asked for only after submitPayment found a card that needs one. A selection other
     * than a card therefore breaks that rule and throws. A missing amount makes this return
     * silently.
     */
    override fun onCvvEntered(cvv: String) {
        val creditCardPaymentMethod = paymentMethodsHolder.selected as? PaymentMethod.CreditCardPaymentMethod
            ?: throw IllegalStateException("if we started the CVV check, there's a selected payment method and it's a credit card")
        val donationAmount = uiState.value.donationAmount ?: return
        submitCardPayment(creditCardPaymentMethod.data, donationAmount, uiState.value.message, cvv)
    }

    /**
     * The sheet gets the current cards, wallets and pots plus the selected method id, so the
     * current choice can be marked.
     */
    override fun onSubmit() {
        viewModelScope.launch {
            events.emit(
                UiEvent.OpenCardSelection(
                    SelectPaymentMethodBottomSheetFragment.Extra(
                        creditCards = paymentMethodsHolder.cards,
                        wallets = paymentMethodsHolder.wallets,
                        pots = paymentMethodsHolder.pots,
                        selectedId = paymentMethodsHolder.selected?.methodId,
                    )
                )
            )
        }
    }

    /**
     * A retry only closes the bottom modal; the user has to confirm again to resubmit.
     */
    override fun onRetry() {
        viewModelScope.launch {
            events.emit(UiEvent.CloseBottomModal)
        }
    }

    /**
     * Identification must succeed before any money call. If it fails, a Reset is emitted and
     * nothing is submitted.
     */
    private fun continueWithPayment() = viewModelScope.launch {
        if (!waitForIdentification()) {
            viewModelScope.launch { events.emit(UiEvent.Reset) }
            return@launch
        }
        // A missing amount becomes zero here, although canSubmit normally keeps the button hidden
        // without a positive amount.
        val amount = uiState.value.donationAmount ?: PriceWithCents.zero(currency)
        when (val state = flowState) {
            is TransactionSource.P2P -> {
                proceedWithState(state, amount)
            }

            is TransactionSource.Other -> {
                // The P2PExtra branch cannot be reached, because flowState wraps a P2PExtra as
                // P2P; it exists only so the when is exhaustive.
                when (val extra = state.extra) {
                    is CreateTransactionActivity.Extra.CashoutExtra -> startCashout(extra, amount)
                    is CreateTransactionActivity.Extra.WithdrawExtra -> submitWithdrawal(extra.pot, amount)
                    is CreateTransactionActivity.Extra.CreditWalletExtra -> submitPayment(amount)
                    is CreateTransactionActivity.Extra.P2PExtra -> Unit
                }
            }
        }
    }

    /**
     * Converts the holder's current selection into the label the ViewState shows. A card builds
     * its name from resources, while pots and wallets use their stored name or label.
     */
    private fun refreshMethodName() {
        selectedMethodName.value = when (val method = paymentMethodsHolder.selected) {
            is PaymentMethod.CreditCardPaymentMethod -> method.data.getDisplayName(resources)
            is PaymentMethod.PotPaymentMethod -> method.data.name
            is PaymentMethod.WalletPaymentMethod -> method.data.label
            null -> null
        }
    }

    /**
     * Gives the upper limit for the entered amount. Only cashout and withdrawal have one; null
     * means no limit.
     */
    private fun getAmountFromExtra(): PriceWithCents? = when (val extra = flowState.extra) {
        is CreateTransactionActivity.Extra.CashoutExtra -> extra.wallet.authorizableBalance
        is CreateTransactionActivity.Extra.WithdrawExtra -> extra.pot.remainingContribution
        is CreateTransactionActivity.Extra.P2PExtra,
        is CreateTransactionActivity.Extra.CreditWalletExtra -> null
    }

    /**
     * SEND pays from the selected method. ASK builds a payment request stamped with the current
     * time from khronos. ASK needs a mate beneficiary and does nothing for an account. Any other
     * type is ignored.
     */
    private fun proceedWithState(state: TransactionSource.P2P, donationAmount: PriceWithCents) {
        val message = uiState.value.message
        when (state.selectedType) {
            P2PType.SEND -> {
                submitPayment(donationAmount, message)
            }

            P2PType.ASK -> {
                val mate = (beneficiary.value as? MateExtra)?.mate
                if (mate != null) {
                    val request = PaymentRequest(
                        recipientId = mate.uuid,
                        amount = donationAmount,
                        message = message,
                        createdAt = khronos.offsetDateTime().formatDateTime(),
                    )
                    submitPaymentRequest(request, mate)
                }
            }

            else -> Unit
        }
    }

    /**
     * Only mate beneficiaries can receive a card cash-in; an account beneficiary makes this return
     * without any event.
     */
    private fun submitCardPayment(creditCard: CreditCard, donationAmount: PriceWithCents, message: String?, cvv: String?) {
        val beneficiaryExtra = beneficiary.value as? MateExtra
        if (beneficiaryExtra == null) {
            return
        }
        val cashin = Cashin(
            userId = beneficiaryExtra.mate.uuid,
            cardId = creditCard.uuid,
            message = message,
            donationAmount = donationAmount,
            cvv = cvv,
        )
        submitCashin(cashin, beneficiaryExtra.mate)
    }

    /**
     * Dispatches on the selected method: card goes to cash-in, pot to withdrawal and wallet to
     * transfer.
     */
    private fun submitPayment(donationAmount: PriceWithCents, message: String? = null) {
        when (val method = paymentMethodsHolder.selected) {
            is PaymentMethod.CreditCardPaymentMethod -> {
                // Only an explicit false skips the CVV. For example, updateCvv null or true both
                // open the CVV prompt, and the payment then continues from onCvvEntered.
                if (method.data.updateCvv == false) {
                    submitCardPayment(method.data, donationAmount, message, null)
                } else {
                    // we need to get a CVV from the user first
                    viewModelScope.launch {
                        // Both events are emitted in order in one coroutine, so the CVV screen is
                        // requested before the modal is closed.
                        events.emit(UiEvent.OpenCVV(method.data))
                        events.emit(UiEvent.CloseBottomModal)
                    }
                }
            }

            is PaymentMethod.PotPaymentMethod -> {
                submitWithdrawal(method.data, donationAmount)
            }

            is PaymentMethod.WalletPaymentMethod -> {
                submitWalletTransfer(method.data, donationAmount, message)
            }

            null -> {
                // the UI should not go there
                throw IllegalStateException("the bottom button should not be visible if there's no selected card")
            }
        }
    }

    /**
     * Transfers go only to mates; with an account beneficiary this returns without submitting.
     */
    private fun submitWalletTransfer(wallet: Wallet, donationAmount: PriceWithCents, message: String?) {
        val beneficiaryExtra = beneficiary.value as? MateExtra
        if (beneficiaryExtra == null) return
        val newExtra = Transfer(
            beneficiaryId = beneficiaryExtra.mate.uuid,
            walletId = wallet.walletId,
            message = message,
            amount = donationAmount,
        )
        submitTransfer(newExtra, beneficiaryExtra.mate)
    }

    /**
     * Unlike the other submit paths, a payment request is sent without an SCA step.
     */
    private fun submitPaymentRequest(
        request: PaymentRequest,
        mate: Mate,
    ) = viewModelScope.launch {
        uiState.update { it.copy(isLoading = true) }
        val result = moneyTransferRepository.payRequest(request)
        uiState.update { it.copy(isLoading = false) }
        emitDetails(false)
        // A request with no amount stops here, without going through handleResult.
        val amount = request.amount ?: return@launch
        handleResult(
            result = result,
            kind = CreateTransactionResultActivity.Extra.TransactionKind.REQUEST,
            amount = amount,
            mate = mate,
            mapper = { it.status },
        )
    }

    /**
     * Uses the pot's remaining contribution as the limit. For example, with 50.00 remaining a
     * request of 60.00 returns here, as does a pot with no balance value.
     */
    private fun submitWithdrawal(pot: Pot, donationAmount: PriceWithCents) = viewModelScope.launch {
        val beneficiaryExtra = beneficiary.value ?: return@launch
        val message = uiState.value.message
        val balance = pot.remainingContribution
        if (balance == null || donationAmount > balance) {
            // the amount is above what the pot can give
            return@launch
        }
        // An account beneficiary is paid to its banking IBAN id, and a mate beneficiary to its
        // uuid; both draw from the same pot.
        val withdrawal = when (beneficiaryExtra) {
            is AccountExtra -> Withdrawals(
                potId = pot.potId,
                bankingIbanId = beneficiaryExtra.account.id,
                message = message,
                amount = donationAmount,
            )

            is MateExtra -> Withdrawals(
                beneficiaryId = beneficiaryExtra.mate.uuid,
                potId = pot.potId,
                message = message,
                amount = donationAmount,
            )
        }
        // The withdrawal is sent only with the value a successful SCA step returns. A failed SCA
        // step becomes the result, so handleResult treats it like a failed withdrawal.
        val result = when (val scaResult = scaRepository.handleAction(TransactionAction.WITHDRAWAL)) {
            is Ok -> moneyTransferRepository.withdraw(withdrawal, scaResult.value)
            is Err -> scaResult
        }

        handleResult(
            result = result,
            kind = CreateTransactionResultActivity.Extra.TransactionKind.WITHDRAWALS,
            amount = donationAmount,
            mate = (beneficiaryExtra as? MateExtra)?.mate,
            mapper = { it.status },
        )
    }

    /**
     * The IBAN comes from the cashout extra itself, not from the beneficiary flow. No mate is
     * passed to the result.
     */
    private fun startCashout(extra: CreateTransactionActivity.Extra.CashoutExtra, donationAmount: PriceWithCents) = viewModelScope.launch {
        uiState.update { it.copy(isLoading = true) }
        // Cashout does not update the bottom modal details. A failed SCA step is passed through as the result.
        val cashout = Cashout(walletId = extra.wallet.walletId, bankingIbanId = extra.beneficiary.account.id, amount = donationAmount)
        val result = when (val scaResult = scaRepository.handleAction(TransactionAction.CASH_OUT)) {
            is Ok -> moneyTransferRepository.cashOut(cashout, scaResult.value)
            is Err -> scaResult
        }
        uiState.update { it.copy(isLoading = false) }
        handleResult(result, CreateTransactionResultActivity.Extra.TransactionKind.CASHOUT, donationAmount, null) { it.status }
    }

    /**
     * Sets isLoading around the SCA step and the transfer call so the screen shows loading for
     * that time.
     */
    private fun submitTransfer(transfer: Transfer, mate: Mate) = viewModelScope.launch {
        uiState.update { it.copy(isLoading = true) }
        // The transfer is sent only after SCA succeeds, using the value SCA returned. A failed SCA
        // step is passed through as the result.
        val result = when (val scaResult = scaRepository.handleAction(TransactionAction.TRANSFER)) {
            is Ok -> moneyTransferRepository.transfer(transfer, scaResult.value)
            is Err -> scaResult
        }
        uiState.update { it.copy(isLoading = false) }
        // The modal returns to its non-loading state before the result is handled.
        emitDetails(false)
        val amount = transfer.amount ?: return@launch
        handleResult(
            result = result,
            kind = CreateTransactionResultActivity.Extra.TransactionKind.TRANSFER,
            amount = amount,
            mate = mate,
            mapper = { it.status },
        )
    }

    /**
     * A card cash-in can need an extra payment step. In that case it waits for onPaymentResult
     * instead of finishing here.
     */
    private fun submitCashin(
        cashin: Cashin,
        mate: Mate,
    ) = viewModelScope.launch {
        uiState.update { it.copy(isLoading = true) }
        val result = when (val scaResult = scaRepository.handleAction(TransactionAction.CASH_IN)) {
            is Ok -> moneyTransferRepository.cashIn(cashin, scaResult.value)
            is Err -> scaResult
        }
        uiState.update { it.copy(isLoading = false) }
        emitDetails(false)
        val amount = cashin.donationAmount ?: return@launch
        // isTrue makes a null message count as false. For example, a message of null or "" goes
        // straight to handleResult, while any non-empty message parks the result.
        if (result is Ok && result.value.message?.isNotEmpty().isTrue) {
            // intermediate result, kept until onPaymentResult receives the final status
            savedState[STATE_PENDING_RESULT] = CreateTransactionResultActivity.Extra(
                type = CreateTransactionResultActivity.Extra.TransactionKind.CASHIN,
                status = result.value.status,
                amount = amount,
                beneficiary = mate,
            )
            val pendingCashin = result.value
            viewModelScope.launch {
                events.emit(UiEvent.ConfirmCashin(pendingCashin))
            }
        } else {
            // success or failure with no intermediate result
            handleResult(result, CreateTransactionResultActivity.Extra.TransactionKind.CASHIN, amount, mate) { it.status }
        }
    }

    /**
     * Every submit path ends here. Ok opens the result screen with the status that mapper reads. A
     * KYC error opens it as cancelled with the user id, and other errors show a network or server
     * error. CloseBottomModal is emitted in every case, and the same result object is returned.
     */
    private fun <ERR, T> handleResult(
        result: Result2<ERR, T>,
        kind: CreateTransactionResultActivity.Extra.TransactionKind,
        amount: PriceWithCents,
        mate: Mate?,
        mapper: (T) -> String?,
    ) = result.apply {
        if (result is Ok) {
            viewModelScope.launch {
                events.emit(UiEvent.GoToResult(CreateTransactionResultActivity.Extra(kind, mapper(result.value), amount, mate)))
            }
        }
        if (result is Err) {
            val error = result.error
            var handled = false
            // Only a status-code error with code KYC_NOT_VALIDATED is treated specially; all other
            // errors fall through to the generic handling below.
            if (error is StatusCodeError && error.error?.code == "KYC_NOT_VALIDATED") {
                handled = true
                val userId = error.error?.details?.get("user_id")
                // Without a user_id in the details, the KYC result screen cannot be built, so a
                // network error is shown and the error is logged.
                if (userId == null) {
                    showNetworkError(error)
                    logger.warning("malformed KYC error details: ${error.error}")
                } else {
                    viewModelScope.launch {
                        events.emit(
                            UiEvent.GoToResult(
                                CreateTransactionResultActivity.Extra(
                                    kind,
                                    "CANCELLED",
                                    amount,
                                    mate,
                                    kycError = CreateTransactionResultActivity.Extra.KycError(userId),
                                )
                            )
                        )
                    }
                }
            }
            // Non-network errors show a generic server error with no detail passed.
            if (!handled) {
                if (error is NetworkError) {
                    showNetworkError(error)
                } else {
                    showServerError(null)
                }
            }
        }
        viewModelScope.launch {
            events.emit(UiEvent.CloseBottomModal)
        }
    }

    /**
     * The amount is read when the call is made, before the coroutine launches. With no
     * beneficiary, no modal is emitted at all.
     */
    private fun emitDetails(loading: Boolean) {
        val amount = uiState.value.donationAmount
        val beneficiaryExtra = beneficiary.value ?: return
        viewModelScope.launch {
            val image: ImageSource
            val name: String?
            when (beneficiaryExtra) {
                is AccountExtra -> {
                    // Accounts have no avatar, so a local default icon is used; mates use their
                    // remote avatar and full name.
                    image = ImageSource.LocalImage(IconResources.DEFAULT_ICON)
                    name = beneficiaryExtra.account.label
                }

                is MateExtra -> {
                    image = ImageSource.RemoteImage(beneficiaryExtra.mate.avatarUrl)
                    name = beneficiaryExtra.mate.fullName()
                }
            }
            events.emit(
                UiEvent.OpenBottomModal(
                    beneficiaryAvatar = image,
                    beneficiaryLabel = name,
                    amount = amount?.format(),
                    isLoading = loading,
                )
            )
        }
    }

    /**
     * Cards, wallets and pots are requested in parallel. Pots are loaded only for P2P and wallet
     * credit, since only those let the user pay from a pot.
     */
    private fun loadWalletsAndCards() {
        viewModelScope.launch {
            val cardRequest = async { creditCardRepository.fetchCards() }
            val walletRequest = async { walletRepository.getWallets() }
            val potRequest = if (flowState.extra is CreateTransactionActivity.Extra.P2PExtra || flowState.extra is CreateTransactionActivity.Extra.CreditWalletExtra) {
                async { getPotsInteractor.loadFilteredPots() }
            } else {
                null
            }
            val cards = cardRequest.await()

            // A failed card or wallet request leaves the holder's previous list in place, not an
            // empty one.
            if (cards is Ok) {
                paymentMethodsHolder.cards = cards.value.creditCards
            }
            val pots = potRequest?.await()
            val wallets = when (val walletResult = walletRequest.await()) {
                is Ok -> Ok(walletResult.value.filter(::isEligibleCreditWallet))
                is Err -> walletResult
            }

            // Wallets are stored only after eligibility filtering, so the selection sheet shows
            // only wallets that can fund the payment.
            if (wallets is Ok) {
                paymentMethodsHolder.wallets = wallets.value
            }
            // With no pot request, the holder gets an empty pot list.
            paymentMethodsHolder.pots = pots ?: emptyList()
            // if only one of them fails, it's not bad, they can continue with the other
            // if both fail, then show error
            if (cards is Err && wallets is Err) {
                showServerError(null)
            } else {
                refreshMethodName()
            }
            // Runs after both requests finish, whatever their outcome.
            cgpsService.saveCgpsChoice(CgpsType.WALLET)
        }
    }

    /**
     * A wallet qualifies if it is a CURRENCY wallet, its balance converted to an integer is above
     * zero, and it is not the wallet being credited.
     */
    private fun isEligibleCreditWallet(wallet: Wallet) = wallet.walletType == WalletType.CURRENCY &&
            (wallet.balance?.toInt() ?: 0) > 0 &&
            (flowState.extra as? CreateTransactionActivity.Extra.CreditWalletExtra).let { it == null || it.wallet.walletId != wallet.walletId }

    /**
     * Every condition must hold. For example, with a cashout balance of 100.00, entering 120.00
     * returns false, while 80.00 passes if CGPS is visible. A payment method is needed only when
     * the payment option is visible.
     */
    private fun canSubmit(donationAmount: PriceWithCents?, isPaymentOptionVisible: Boolean): Boolean {
        val amount = getAmountFromExtra()
        return donationAmount != null &&
                donationAmount.compareTo(0) > 0 &&
                (amount == null || donationAmount <= amount) &&
                (paymentMethodsHolder.selected != null || !isPaymentOptionVisible) &&
                cgpsService.cgpsVisible
    }

    /**
     * With several programs the user picks one first. With exactly one, user selection opens
     * directly. With none, nothing is emitted and the beneficiary stays null.
     */
    private fun checkPrograms() {
        val programs = multiProgramRepository.getAvailableProgramsFor(isEnabled = { it.isDirectoryEnabled })
        if (programs.size > 1) {
            viewModelScope.launch {
                events.emit(UiEvent.GoToVeldaRel(VeldaRel("program_selection_request_key", programs)))
            }
        } else if (programs.isNotEmpty()) {
            onProgramSelected(programs.first())
        }
    }

    private companion object {
        /**
         * Key for the cash-in result that submitCashin writes and onPaymentResult reads; keeping
         * it in SavedStateHandle lets it outlive the extra payment step.
         */
        private const val STATE_PENDING_RESULT = "pending_result_extra"
    }

    /**
     * Defaults describe an untouched form: no amount, no message, CGPS unchecked and not loading.
     */
    data class UserInteraction(
        val donationAmount: PriceWithCents? = null,
        val message: String? = null,
        val isCgpsChecked: Boolean = false,
        val isLoading: Boolean = false,
    )
}
