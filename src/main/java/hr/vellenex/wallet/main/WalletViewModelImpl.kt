/*
 * Drives the wallet detail screen for one wallet: it holds a ScreenState flow, pages the wallet's
 * operations, and rebuilds the list items whenever operations, operation requests, gift products,
 * charities, vouchers or paper rate configs change. Construction starts the background loads, and
 * which ones run depends on the wallet type: gift wallets load vouchers and maybe company links,
 * and meal voucher wallets load charities and paper rates. User actions mostly emit one-shot
 * HomeItem events on the shared events flow. Actions that change payment requests call
 * onDashboardOpened, which resets paging and reloads the first page. The paging fields isLoading,
 * nextPageCursor and canLoadMore are read by both loadMore and rebuildUiState.
 */
package hr.vellenex.wallet.main

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.profile.SnackbarData
import common.combine6
import app.util.DateFormatProvider
import app.util.TimeSource
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import cylezo.GiftVoucher
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.velrenex.GiftCollectionInfo
import hr.vellenex.core.remotemodels.velrenex.GiftProduct
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletExpiry
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.main.MainAction.Dismiss
import hr.vellenex.wallet.main.MainAction.ShowOnBoarding
import hr.vellenex.wallet.main.WalletAction.ActionList
import hr.vellenex.wallet.main.WalletAction.Dismiss as DismissAction
import hr.vellenex.wallet.main.WalletAction.LoadingAction
import hr.vellenex.wallet.main.WalletAction.WalletSelected
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.wallet3.CardService
import app.wallet3.CharityRepository
import app.wallet3.ConfigurationRepository
import app.wallet3.VelreNexRepository
import app.wallet3.KycService
import app.wallet3.OperationRequestRepository
import app.wallet3.PriteRenService
import app.wallet3.PaymentRequestRepository
import app.wallet3.PaymentVerifier
import app.wallet3.UserSessionManager
import app.wallet3.WalletRepository
import app.result.Err
import app.result.Ok
import app.resources2.StringResources
import app.wallet.ui.FaqItem
import app.wallet.ui.NavigateToHelpAndContact as HelpAndContactItem
import app.wallet.ui.HomeItem
import app.wallet.ui.HomeItemsBuilder
import app.wallet.ui.WalletActionItem
import app.wallet.ui.WalletActionsItem
import app.wallet.ui.WalletActionsMapper
import app.wallet.ui.WalletBalanceItem
import app.wallet.ui.WalletHeaderItem
import app.wallet.ui.WalletUi
import app.wallet.ui.toBalanceState

/**
 * Implements WalletViewModel for the wallet passed in, which seeds the state and is later replaced
 * in uiState by the refreshed copy from getWallet. Most actions still read the constructor wallet
 * rather than that refreshed copy.
 */
class WalletViewModelImpl(
    private val wallet: Wallet,
    private val replayOnBoarding: Boolean,
    private val resources: Resources,
    private val walletRepository: WalletRepository,
    private val paymentRequestRepository: PaymentRequestRepository,
    private val paymentRepository: PaymentVerifier,
    private val operationRequestRepository: OperationRequestRepository,
    private val cardRepository: CardService,
    private val kycRepository: KycService,
    private val userRepository: UserSessionManager,
    private val velreNexRepository: VelreNexRepository,
    private val charityRepository: CharityRepository,
    private val singleWalletConverter: HomeItemsBuilder,
    private val walletActionsProducer: WalletActionsMapper,
    private val ioDispatcher: CoroutineDispatcher,
    private val configurationRepository: ConfigurationRepository,
    private val priteRenRepository: PriteRenService,
    private val khronos: TimeSource,
    private val dateFormatProvider: DateFormatProvider = DateFormatProvider.create(Locale.getDefault()),
    private val featureFlags: FeatureChecker,
) : WalletViewModel() {
    /**
     * Set by loadMore while a page request is in flight, so a second call returns at once;
     * rebuildUiState also reads it to decide whether to show a loader.
     */
    private var isLoading: Boolean = false
    /**
     * Cursor for the next page; null requests the first page, and applyOperationPage stores the
     * cursor returned with each page.
     */
    private var nextPageCursor: String? = null
    /**
     * False once the backend reports no further pages or a page request fails; only
     * onDashboardOpened sets it back to true.
     */
    private var canLoadMore: Boolean = true

    /**
     * The KYC incentive is hidden for gift, meal voucher, mobility and currency wallets, and the
     * chart is shown only for currency wallets. Tabs and the question mark both appear exactly
     * when the wallet has at least one action.
     */
    private val uiState = MutableStateFlow(
        ScreenState(
            wallet = wallet,
            walletItems = emptyList(),
            displayKycIncentive = wallet.walletType !in listOf(
                WalletType.GIFT,
                WalletType.MEAL_VOUCHER,
                WalletType.MOBILITY,
                WalletType.CURRENCY
            ),
            cardsLoading = false,
            showTabs = walletActionsProducer.getActions(wallet).isNotEmpty(),
            kycRequired = false,
            displayChart = wallet.walletType == WalletType.CURRENCY,
            showQuestionMark = walletActionsProducer.getActions(wallet).isNotEmpty(),
        )
    )

    /**
     * Null card emissions are dropped, so collectors only ever receive a loaded value.
     */
    override val cards = cardRepository.cards.filterNotNull()
    private val priteRenConfigs = priteRenRepository.priteRenConfigs().filterNotNull()
    /**
     * Read once at construction, so if the configuration has not arrived yet this stays an empty
     * string for the life of the view model.
     */
    private val configUrl = configurationRepository
        .configurationState
        .value
        ?.urls
        ?.faqMealVoucherLimit
        .orEmpty()

    /**
     * Carries one-shot navigation and dialog events such as WalletSelected, Dismiss, ActionList
     * and FaqItem to the screen.
     */
    override val events = MutableSharedFlow<HomeItem>()

    // Stays null until the first page of operations has been loaded
    private val operations = MutableStateFlow<List<Operation>?>(null)
    /**
     * Starts empty and is filled only by loadCyleZo, which runs for gift wallets; other wallet
     * types always pass an empty list into the rebuild.
     */
    private val cyleZo = MutableStateFlow<List<GiftVoucher>>(emptyList())

    init {
        // Runs alongside the other init jobs, so the order in which they finish is not fixed.
        viewModelScope.launch { kycRepository.submitKyc() }
        viewModelScope.launch {
            // A failed fetch leaves the seeded wallet in place. On success the cards loader is
            // shown only for wallets whose benefit kind is Benefits.
            val result = walletRepository.getWallet(wallet.walletId)
            if (result is Ok) {
                uiState.update {
                    it.copy(
                        wallet = result.value,
                        cardsLoading = result.value.benefitKind == Wallet.WalletBenefitKind.Benefits
                    )
                }
            }
        }
        viewModelScope.launch {
            // Mirrors every KYC requirement change into the screen state for as long as the view
            // model scope lives.
            kycRepository.isKycRequired.collect { value ->
                uiState.update { it.copy(kycRequired = value) }
            }
        }
        // Rebuilds the wallet items whenever one of the sources changes
        combine6(
            operations.filterNotNull(),
            operationRequestRepository.operationRequests.onStart { operationRequestRepository.flushOperations() },
            velreNexRepository.getGiftProductsByCollection().map { it.orEmpty() },
            charityRepository.getCharities(),
            cyleZo,
            getPriteRenConfigs()
        ) { operations, operationRequests, suggestedCollections, charities, cyleZo, priteRenConfigs ->
            rebuildUiState(
                operations = operations,
                operationRequests = operationRequests,
                suggestedCollections = suggestedCollections,
                charities = charities,
                cyleZo = cyleZo,
                priteRenConfigs = priteRenConfigs
            )
        }.launchIn(viewModelScope)
        // Company linking is attempted only while the gift balance is positive at this moment, but
        // vouchers are loaded for every gift wallet.
        if (wallet.walletType == WalletType.GIFT) {
            if (wallet.isBalancePositive(khronos.offsetDateTime())) {
                loadCorporateCompanies()
            }
            loadCyleZo()
        }
        if (wallet.walletType == WalletType.MEAL_VOUCHER) {
            loadCharities()
            refreshPaperRates()
        }
    }

    override fun clearState() {
        viewModelScope.launch { events.emit(WalletSelected(wallet)) }
    }

    override fun toggleArchived(wallet: Wallet) {
        viewModelScope.launch {
            // The snackbar text is chosen together with the call, so an archived wallet gets the
            // unarchived message and the other way round.
            val (result, message) = when (wallet.isArchived) {
                true -> walletRepository.unarchiveWallet(wallet.walletId) to
                    resources.getString(StringResources.wallet_unarchived_message, wallet.label)

                false -> walletRepository.archiveWallet(wallet.walletId) to
                    resources.getString(StringResources.wallet_archived_message, wallet.label)
            }
            when (result) {
                is Ok -> emitSnackbar(SnackbarData(message))
                is Err -> showNetworkError(result.error)
            }
        }
    }

    override fun cancelPaymentRequest(id: String) {
        viewModelScope.launch {
            // A successful cancel triggers a full reload of the first page so the cancelled
            // request disappears from the list.
            when (val res = paymentRequestRepository.cancelPaymentRequest(id)) {
                is Ok -> onDashboardOpened()
                is Err -> showNetworkError(res.error)
            }
        }
    }
    override fun declinePaymentRequest(reason: String?, id: String) {
        viewModelScope.launch {
            // The verification runs on ioDispatcher and the reload runs back on the main thread.
            // A failed verification emits nothing.
            val submitResult = withContext(ioDispatcher) {
                // A null reason is passed through unchanged as the declined reason.
                val answer = PaymentAnswer(declinedReason = reason)
                paymentRepository.verifyPaymentAnswer(answer, id)
            }
            if (submitResult is Ok) {
                onDashboardOpened()
            }
        }
    }

    override fun retry() {
        // Only asks the card service to sync; new data reaches the screen through the cards flow.
        viewModelScope.launch { cardRepository.syncCards() }
    }

    /**
     * Read from the session manager on each access and never cached here.
     */
    override val user: User? get() = userRepository.getUser()
    override val isEligible: Boolean get() = userRepository.isLoggedIn()
    /**
     * Onboarding is returned only for subvention, gift, meal voucher and mobility wallets, and
     * only when replay was requested or its onboarding was not seen yet. Every other case returns
     * Dismiss.
     */
    override val lastAction: MainAction get() =
        createOperationFilter(false).takeIf { replayOnBoarding || walletRepository.shouldShowOnboarding(wallet) } ?: Dismiss
    override val state: MutableStateFlow<ScreenState> get() = uiState

    /**
     * Builds display data for whichever wallet is passed in. Each time-based field calls
     * offsetDateTime separately, and a missing expiry date or balance becomes an empty string.
     */
    override fun openWallet(wallet: Wallet): WalletUi =
        WalletUi(
            wallet = wallet,
            dailyBalance = wallet.toBalanceState(),
            canBeArchived = wallet.isSpendable(khronos.offsetDateTime()),
            canBeSpent = wallet.isBalancePositive(khronos.offsetDateTime()),
            expirationStatus = wallet.expiryStatus(khronos.offsetDateTime()),
            formattedExpirationDate = wallet.expireOn?.let { dateFormatProvider.fullDate.format(it) }.orEmpty(),
            formattedWalletBalance = wallet.balance?.format().orEmpty(),
            areBankStatementsEnabled = featureFlags.isEnabled(FeatureFlag.BankStatements)
        )

    /**
     * Asks for pages of 15 operations. A full refresh replaces the list, while other calls append
     * to it. After a failure nothing more loads until onDashboardOpened resets canLoadMore.
     */
    override fun loadMore(fullRefresh: Boolean) {
        if (isLoading) return
        viewModelScope.launch {
            if (!canLoadMore) {
                isLoading = false
                return@launch
            }
            isLoading = true
            // For currency wallets a full refresh also flushes the pending operation requests, so
            // both parts of the list are reloaded.
            if (wallet.walletType == WalletType.CURRENCY && fullRefresh) {
                operationRequestRepository.flushOperations()
            }
            when (val data = walletRepository.getOperations(wallet.walletId, nextPageCursor, 15)) {
                is Ok -> {
                    // For example, with 15 operations already shown, a page of 15 gives 30 when
                    // appending and 15 after a full refresh.
                    applyOperationPage(fullRefresh, data.value)
                    isLoading = false
                }

                is Err -> {
                    canLoadMore = false
                    isLoading = false
                }
            }
        }
    }

    override fun notifyPaymentRequest(id: String) {
        viewModelScope.launch {
            when (val res = paymentRequestRepository.notifyPaymentRequest(id)) {
                is Ok -> onDashboardOpened()
                is Err -> showNetworkError(res.error)
            }
        }
    }

    override fun dismissOnboarding() {
        viewModelScope.launch {
            walletRepository.markOnboardingSeen(wallet)
            events.emit(Dismiss)
        }
    }

    /**
     * An expired wallet opens benefit details with its label and formatted expiry date, both empty
     * when missing. Any other wallet opens the actions item.
     */
    override fun openHelp() {
        viewModelScope.launch {
            val event =
                if (wallet.expiryStatus(khronos.offsetDateTime()) is WalletExpiry.Expired)
                    WalletAction.BenefitDetails(
                        wallet.label.orEmpty(),
                        wallet.expireOn?.let { dateFormatProvider.fullDate.format(it) }.orEmpty()
                    )

                else
                    WalletActionsItem(wallet)
            events.emit(event)
        }
    }

    override fun disableTopUp() {
        viewModelScope.launch {
            // A loading event is emitted first, and DismissAction follows on both outcomes so the
            // loader is always closed; on failure the network error is shown after the dismiss.
            events.emit(LoadingAction(true))
            when (val result = walletRepository.setTopUpEnabled(wallet.walletId, false)) {
                is Ok -> {
                    // The updated wallet from the server replaces the one in state, so
                    // openCardsList then sees the new top-up flag.
                    uiState.update { it.copy(wallet = result.value) }
                    events.emit(DismissAction)
                }

                is Err -> {
                    events.emit(DismissAction)
                    showNetworkError(result.error)
                }
            }
        }
    }

    override fun showActions() {
        viewModelScope.launch {
            events.emit(ActionList(walletActionsProducer.getActions(wallet)))
        }
    }

    /**
     * Does nothing for non-currency wallets. It reads the wallet from uiState, so it reflects the
     * latest refresh and any top-up change.
     */
    override fun openCardsList() {
        viewModelScope.launch {
            val current = uiState.value.wallet
            if (current.walletType != WalletType.CURRENCY) return@launch
            if (current.isTopupEnabled) {
                events.emit(LoadingAction(false))
                return@launch
            }
            events.emit(ShowOnBoarding(current.walletType))
        }
    }

    override fun resetFilters() {
        // Only the user session cache is cleared; paging state and loaded operations stay as they
        // are.
        userRepository.clearCache()
    }

    override fun onWalletAction(walletAction: WalletActionItem) {
        viewModelScope.launch {
            when (walletAction) {
                WalletActionItem.CHECK_ELIGIBILITY -> events.emit(WalletHeaderItem(wallet))
                WalletActionItem.REFUND_REQUEST -> events.emit(WalletActionsItem(wallet))
                WalletActionItem.ARCHIVE -> events.emit(WalletSelected(wallet))
                // Unarchiving goes through toggleArchived. Archiving only emits an event.
                WalletActionItem.UNARCHIVE -> toggleArchived(wallet)
                WalletActionItem.WRONGLY_REFUSED_PAYMENT -> events.emit(
                    WalletActionsItem(
                        wallet
                    )
                )

                WalletActionItem.WHERE_TO_SPEND -> events.emit(WalletBalanceItem(wallet))
                WalletActionItem.REPLAY_ON_BOARDING -> emitReplayIfNeeded(true)
                WalletActionItem.HELP_AND_CONTACT -> events.emit(HelpAndContactItem)
                // Uses the URL captured at construction, which may be empty, while GIFT_FAQ below
                // reads the configuration at click time.
                WalletActionItem.MV_FAQ -> events.emit(FaqItem(getConfigUrl()))
                WalletActionItem.GIFT_FAQ -> {
                    val faqUrl = configurationRepository
                        .configurationState
                        .value
                        ?.urls
                        ?.faqBelteTix
                    // When the gift FAQ URL is not configured, the click emits nothing.
                    if (faqUrl != null) {
                        events.emit(FaqItem(faqUrl))
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Cursor and canLoadMore are reset before loadMore(true) so the first page is requested and
     * replaces the list. If a load is already running, this refresh is dropped.
     */
    override fun onDashboardOpened() {
        canLoadMore = true
        nextPageCursor = null
        loadMore(true)
    }

    /**
     * Returns an onboarding action for subvention, gift, meal voucher and mobility wallets and
     * null for every other type, so both lastAction and the replay path share the same type rule.
     */
    private fun createOperationFilter(isReplay: Boolean): ShowOnBoarding? =
        when (wallet.walletType) {
            WalletType.SUBVENTION,
            WalletType.GIFT,
            WalletType.MEAL_VOUCHER,
            WalletType.MOBILITY -> ShowOnBoarding(wallet.walletType, isReplay)

            else -> null
        }

    /**
     * Used for the replay menu item; for wallet types without onboarding, nothing is emitted.
     */
    private suspend fun emitReplayIfNeeded(isReplay: Boolean) {
        val filter = createOperationFilter(isReplay)
        if (filter != null) {
            events.emit(filter)
        }
    }

    private fun loadCharities() {
        viewModelScope.launch {
            // Only triggers a refresh; the result reaches the list through
            // charityRepository.getCharities in the combined sources.
            charityRepository.refreshCharities()
        }
    }

    private fun loadCyleZo() {
        viewModelScope.launch {
            // On failure the voucher list keeps its previous value, which is empty unless an
            // earlier load succeeded.
            val result = velreNexRepository.getWalletItems(wallet.walletId)
            if (result is Ok) {
                cyleZo.value = result.value
            }
        }
    }

    /**
     * Returns the shared flow with null configs already filtered out; the combine in init
     * subscribes to it.
     */
    fun getPriteRenConfigs(): Flow<List<PriteRenConfig>> = priteRenConfigs

    fun getConfigUrl(): String = configUrl

    fun refreshPaperRates() {
        viewModelScope.launch {
            // Only triggers a sync; new rates reach the list through priteRenConfigs.
            priteRenRepository.syncPaperRates()
        }
    }

    private fun loadCorporateCompanies() {
        viewModelScope.launch {
            // Returns early without any call when the wallet has no subtype.
            val walletSubType = wallet.subType ?: return@launch
            val platformId = walletSubType.velreNexId
            // Takes only the current corporate user value. A null user or null company list sends
            // an empty list of company ids.
            val companyUuids = userRepository.observeCorporateUser().first()
                ?.companies
                ?.map { it.uuid }
                .orEmpty()
            velreNexRepository.updateWalletCompanies(wallet.walletId, platformId, companyUuids)
        }
    }

    /**
     * canLoadMore is written before operations.value so a rebuild caused by the new list sees the
     * updated paging flag. The list is copied rather than changed in place, which gives the state
     * flow a new value to emit.
     */
    private fun applyOperationPage(fullRefresh: Boolean, data: CursorPage<Operation>) {
        this.canLoadMore = data.hasNextItems
        this.operations.value =
            operations
                .value
                .orEmpty()
                .toMutableList()
                .apply { if (fullRefresh) clear() }
                .apply { addAll(data.items) }
                .toList()
        this.nextPageCursor = data.nextCursor
    }

    private fun rebuildUiState(
        operations: List<Operation>,
        operationRequests: List<OperationRequest>,
        suggestedCollections: Map<GiftCollectionInfo, List<GiftProduct>>,
        charities: List<Charity>,
        cyleZo: List<GiftVoucher>,
        priteRenConfigs: List<PriteRenConfig>
    ) {
        // Onboarding is added only once paging has ended, and the loader is shown while more pages
        // remain or a load is running, so both depend on the paging fields at the time of the
        // rebuild.
        val walletItems = singleWalletConverter.buildItems(
            operationRequests = operationRequests,
            operations = operations,
            addOnBoarding = !canLoadMore,
            wallet = wallet,
            suggestedCollections = suggestedCollections,
            showLoader = canLoadMore or isLoading,
            charities = charities,
            priteRenConfigs = priteRenConfigs,
            cyleZo = cyleZo
        )
        // Only walletItems is replaced; all other state fields keep their current values.
        uiState.update { it.copy(walletItems = walletItems) }
    }
}
