/*
 * Shows one wallet's page. The wallet, the replay flag and the starting tab are read from the
 * arguments that newInstance puts in the bundle. onCreate builds walletPage from the view model's
 * openWallet result and a WalletItemAdapter. Content collects the view model's state and events
 * and passes ScreenContent its callbacks, including bindScreen and bindScreenWithChart. These
 * store the view binding, attach the list and push each new item list. Row clicks arrive through
 * WalletCallbacks, and most of them become intents from the navigator. Because walletPage is set
 * in onCreate and binding only in bindScreen, both must exist before any binding, scroll or header
 * update.
 */
package hr.vellenex.wallet.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseComposeFragment
import app.base.ui.BaseActivity as CtaHost
import app.base.ui.collectWithLifecycle
import app.operations.FeedItem as WalletListItem
import app.operations.SectionMonthItem
import app.operations.SpacerFeedItem as ChartItem
import app.operations.WalletFeedItem as WalletPage
import app.operations.WalletScreenAction as WalletItemAction
import app.wallet.ui.FaqItem
import app.wallet.ui.NavigateToHelpAndContact
import app.wallet.ui.WalletActionItem
import app.wallet.ui.WalletActionsItem
import app.wallet.ui.WalletBalanceItem
import app.wallet.ui.WalletHeaderItem
import app.wallet.ui.WalletItemAdapter
import app.wallet.payment.EmptyTransactionType
import app.wallet3.NeoFeaturesRepository as FeaturesRepository
import cylezo.GiftVoucher as Voucher
import designsystem.R as DesignR
import designsystem.color.ColorResources
import feature.flags.FeatureChecker
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.databinding.SingleWalletFragmentBinding
import hr.vellenex.wallet.operation.OperationDetailBottomSheet
import ui.doOnBottomInset
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.navigation.BankStatements as WithdrawDestination
import app.navigation.Charities as CharitiesListDestination
import app.navigation.CharityDetails as CharityDetailDestination
import app.navigation.Help as AddCardDestination
import app.navigation.HelpAndContact as WalletConvertDestination
import app.navigation.HelpWebView as CentralBankOfferDestination
import app.navigation.NavDestination as Destination
import app.navigation.NavigationRepository
import app.navigation.Navigator
import app.navigation.PriteRenSelector as PriteRenSelectorDestination
import app.navigation.RequestRefund as PrintQrCodeDestination
import app.navigation.WalletGiftCollection as GiftCollectionDestination
import app.navigation.WalletGiftProduct as GiftProductDestination
import app.navigation.WalletGiftVoucher as VoucherDetailDestination
import app.navigation.WalletOverview
import app.navigation.WalletScreen as SelectedWalletDestination
import app.navigation.WalletTab
import hr.vellenex.wallet.main.WalletViewModel as SingleWalletViewModel
import hr.vellenex.wallet.main.WalletPageViewHolder as WalletHeaderController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import base.AppScaffoldScope
import base.AppScaffoldState
import app.util.DateFormatProvider
import app.util.TimeSource
import wallet.actions.WalletActionHandler

open class SingleWalletFragment : BaseComposeFragment(), WalletCallbacks {

    /**
     * Stays null until bindScreen stores the binding. headerController and setupRecyclerView call
     * requireNotNull on it, so they throw if used earlier.
     */
    protected var binding: SingleWalletFragmentBinding? = null

    /**
     * Assigned only in setWalletPage from onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var walletPage: WalletPage

    /**
     * The parameters come from the keys that newInstance writes. requireArguments throws if the
     * fragment was created without arguments.
     */
    protected val viewModel: SingleWalletViewModel by viewModel {
        parametersOf(
            requireArguments().getParcelable<Wallet>("extra_wallet"),
            requireArguments().getBoolean("extra_replay_onboarding"),
        )
    }

    /**
     * Null when there are no arguments or the key is absent. It is read only once, to choose the
     * first tab in Content.
     */
    private val tabToDisplay: SingleWalletActivity.SingleWalletTab? by lazy {
        arguments?.getParcelable("extra_to_display")
    }

    val navigator: Navigator by inject()
    /**
     * Uses the instance registered under the "home" qualifier, not the default one.
     */
    private val navigationRepository: NavigationRepository by inject(named("home"))

    private val dateFormatProvider: DateFormatProvider by inject()
    private val timeSource: TimeSource by inject()
    private val featuresRepository: FeaturesRepository by inject()
    private val featureChecker: FeatureChecker by inject()
    /**
     * requireContext runs on first access, so the handler can only be created while the fragment
     * is attached.
     */
    private val walletActionHandler: WalletActionHandler by inject { parametersOf(requireContext()) }

    /**
     * Built once, on first use, from the header view of the binding held at that moment. A binding
     * stored later does not rebuild it.
     */
    private val headerController by lazy {
        WalletHeaderController(requireNotNull(binding).walletHeader.root, timeSource, dateFormatProvider)
    }

    /**
     * Holds the index and month of every month section header in the list last shown; it is
     * rebuilt by onTabsShown.
     */
    private var currentItems = listOf<SectionPosition>()

    /**
     * On every scroll event this notifies the page's wallet observer and asks for more items near
     * the end of the list.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        private val MAX_VISIBLE_INDEX_DISTANCE = 5 // distance from last
        private var totalDy: Float = 0.0f
        private var lastDy: Float = 0.0f

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // The cast throws if the list is given a layout manager that is not a
            // LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            totalDy += dy
            walletPage.walletObserver?.onWalletClick(walletPage)

            lastDy = totalDy

            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            // Loads the next page once the last visible row is within five of the end. With 30
            // items the limit is 25, so row 26 triggers loadMore and row 25 does not. Each scroll
            // event inside that range calls loadMore again.
            if (lastVisibleItem > walletPage.transactionAdapter.itemCount - MAX_VISIBLE_INDEX_DISTANCE) {
                walletPage.walletsVM.loadMore()
            }
        }
    }

    fun onTabChanged() {
    }

    /**
     * An archived wallet is toggled at once through onArchiveUnarchiveConfirmed. A wallet that is
     * not archived is instead sent to the view model as the ARCHIVE action.
     */
    override fun onArchiveUnarchive(wallet: Wallet) {
        if (wallet.isArchived) {
            onArchiveUnarchiveConfirmed(wallet)
        } else {
            viewModel.onWalletAction(WalletActionItem.ARCHIVE)
        }
    }

    /**
     * Does nothing when the host activity is not a CtaHost or the CTA resolves to no destination.
     * Resolution runs in lifecycleScope, and a null result starts no activity.
     */
    override fun onCtaClicked(cta: OperationTag.Cta) {
        val ctaHost = activity as? CtaHost ?: return
        val destination = cta.resolveDestination() ?: return
        lifecycleScope.launch {
            navigationRepository.resolve(destination, cta.redirectionUrl)?.let { ctaHost.startActivities(it) }
        }
    }

    // The mobility header's eligibility option.
    override fun onWalletFavoriteToggled(wallet: Wallet) = onWalletSelected(wallet)

    /**
     * Also used for WalletHeaderItem events and by onWalletFavoriteToggled.
     */
    fun onWalletSelected(wallet: Wallet) {
        startActivity(navigator.createIntent(SelectedWalletDestination(wallet)))
    }

    override fun onSeeAllClicked() {
        startActivity(navigator.createIntent(WalletOverview))
    }

    override fun onDetailsClicked(voucher: Voucher) {
        startActivity(navigator.createIntent(VoucherDetailDestination(voucher.url)))
    }

    override fun onBankStatementsClicked(wallet: Wallet) {
        startActivity(navigator.createIntent(WithdrawDestination(wallet.walletId)))
    }

    override fun onAction(action: WalletItemAction) {
        // Throws if the action is not OperationDetailAction.
        openOperationDetail((action as WalletItemAction.OperationDetailAction).operation)
    }

    override fun onRefundRequestClicked(wallet: Wallet) {
        startActivity(navigator.createIntent(PrintQrCodeDestination(wallet)))
    }

    // The rows' actions that this wallet kind does not offer do nothing here: the fragments of the wallet kinds that
    // show those rows override them.
    override fun onTopupClicked(wallet: Wallet) {}
    override fun onDetailsClicked(wallet: Wallet) {}
    override fun onCashinClicked() {}
    override fun onSendClicked() {}
    override fun onTopupSelected() {}
    override fun onKycCardButtonClicked() {}
    override fun onMealVoucherBalanceClicked() {}
    override fun onTopupCloseClicked() {}
    override fun onTopupClicked() {}
    override fun onNegativeButtonClicked(action: WalletItemAction) {}
    override fun onButtonClicked(action: WalletItemAction) {}
    override fun onPotSelected(pot: Pot) {}
    override fun onPotEdited(pot: Pot) {}
    override fun onPotDeleted(pot: Pot) {}
    override fun onPotShared(pot: Pot) {}
    override fun onPotDetails(pot: Pot) {}
    override fun onTypeSelected(type: EmptyTransactionType?) {}

    /**
     * Open so subclasses can show a different detail. When the fragment has no activity, nothing
     * is shown.
     */
    open fun openOperationDetail(operation: Operation) {
        activity?.let {
            val detailFragment = OperationDetailBottomSheet.newInstance(
                OperationDetailBottomSheet.DetailExtra(
                    operation = operation
                )
            )
            detailFragment.show(it.supportFragmentManager, "OPERATION_DETAIL_FRAGMENT")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is cleared before the page is built, so openWallet below starts from a cleared
        // view model (its paging reset, the first page requested).
        viewModel.onDashboardOpened()
        // Must run here so walletPage exists before onViewCreated, Content and the scroll listener
        // use it.
        setWalletPage()
    }

    private fun setWalletPage() {
        // The !! throws if the wallet key is missing. newInstance always puts it there.
        val wallet = requireArguments().getParcelable<Wallet>("extra_wallet")!!
        val initialState = viewModel.openWallet(wallet)
        // Read once, so showDetails stays fixed for the life of this adapter.
        val isFeatureEligible = viewModel.isEligible

        // The fragment itself is the click listener. userAlreadyDismissedTopup starts as false
        // each time the page is built.
        val uiState = WalletItemAdapter(
            walletUi = initialState,
            clickListener = this,
            onBoardingListener = walletActionHandler,
            onGiftHeaderButtonClicked = ::onGiftHeaderButtonClicked,
            onOpenGiftCollection = ::onOpenGiftCollection,
            onOpenGiftProduct = ::onOpenGiftProduct,
            onNavigateToCharityDetail = ::onNavigateToCharityDetail,
            onNavigateToCharitiesList = ::onNavigateToCharitiesList,
            onNavigateToPriteRenSelector = ::onNavigateToPriteRenSelector,
            zalreTor = navigator,
            featuresRepository = featuresRepository,
            featureFlags = featureChecker,
            topupEnabled = wallet.isTopupEnabled,
            showDetails = isFeatureEligible,
            userAlreadyDismissedTopup = false,
        )
        walletPage = WalletPage(wallet, uiState, viewModel)
    }

    /**
     * Removing the listener before adding it keeps exactly one listener registered when bindScreen
     * runs more than once.
     */
    private fun setupRecyclerView() {
        val currentBinding = requireNotNull(binding)
        currentBinding.recyclerview.adapter = walletPage.transactionAdapter
        currentBinding.recyclerview.removeOnScrollListener(scrollListener)
        currentBinding.recyclerview.addOnScrollListener(scrollListener)
    }

    /**
     * Submits the items, notifies the observer and rebinds the header. For [balance, month A, op,
     * op, month B], currentItems becomes (1, A) and (4, B).
     */
    private fun onTabsShown(items: List<WalletListItem>) {
        walletPage.transactionAdapter.submitList(items)
        walletPage.walletObserver?.onWalletClick(walletPage)
        // Positions of the month section headers in the shown list
        currentItems = items
            .mapIndexed { index, item -> index to item }
            .filter { it.second is SectionMonthItem }
            .map { SectionPosition(it.first, (it.second as SectionMonthItem).month) }
            .toList()
        updateLists()
    }

    /**
     * Goes through headerController, so it throws if no binding has been stored yet.
     */
    private fun updateLists() {
        headerController.bind(walletPage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.bindViewModel(this)

        // The bottom inset becomes bottom padding on the list and on the button container. If it
        // arrives before bindScreen has stored a binding, it is skipped.
        view.doOnBottomInset { bottom ->
            (binding ?: return@doOnBottomInset).apply {
                recyclerview.apply {
                    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
                }
                buttonContainer.apply {
                    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
                }
            }
        }
        // WalletAction and MainAction are ignored here because Content filters them out of the
        // same flow. Any event type not listed is also ignored.
        collectWithLifecycle(viewModel.events) { event ->
            when (event) {
                // collected by the composable content
                is WalletAction, is MainAction -> Unit
                is WalletActionsItem -> openDestination(PrintQrCodeDestination(event.wallet))
                is WalletHeaderItem -> onWalletSelected(event.wallet)
                is WalletBalanceItem -> openDestination(
                    EvviNo(EvviNo.Source.WALLET, listOf(event.wallet))
                )
                is NavigateToHelpAndContact -> openDestination(WalletConvertDestination)
                is FaqItem -> openDestination(
                    CentralBankOfferDestination(
                        event.faqUrl,
                        getString(DesignR.string.central_bank_offer_title)
                    )
                )
                else -> Unit
            }
        }
    }

    @Composable
    override fun AppScaffoldScope.Content(scaffoldState: AppScaffoldState) {
        // Until the state flow emits a non-null value, Content returns without drawing anything.
        val pageState by viewModel.state.collectAsStateWithLifecycle(null)
        val state = pageState ?: return
        // Remembered across recompositions. It starts on RefundRequests only when the argument
        // asks for it, otherwise on Transactions, and it changes afterwards only through the tab
        // callback passed below.
        var currentTab by remember {
            mutableStateOf(
                if (tabToDisplay == SingleWalletActivity.SingleWalletTab.RefundRequests) WalletTab.RefundRequests else WalletTab.Transactions
            )
        }
        // Starts from the view model's stored lastAction, or Dismiss when there is none, until a
        // new MainAction arrives.
        val lastUserAction by remember { viewModel.events.filterIsInstance<MainAction>() }
            .collectAsStateWithLifecycle(viewModel.lastAction ?: MainAction.Dismiss)
        val wallet = state.wallet
        // Starts as Dismiss so that no actions sheet is open before a WalletAction is emitted.
        val actionsSheetEvent = remember { viewModel.events.filterIsInstance<WalletAction>() }
            .collectAsStateWithLifecycle(WalletAction.Dismiss).value
        val dispatcher = requireActivity().onBackPressedDispatcher

        // bindScreenWithChart does not store the binding, but its onTabsShown call reaches
        // updateLists, which needs one. It therefore relies on bindScreen having run first.
        ScreenContent(
            this,
            scaffoldState,
            wallet,
            currentTab,
            actionsSheetEvent,
            lastUserAction,
            state.showTabs,
            state.cardsLoading,
            state.showQuestionMark,
            ::onArchiveUnarchiveConfirmed,
            { currentTab = it },
            dispatcher::onBackPressed,
            viewModel::showActions,
            viewModel::onWalletAction,
            viewModel::openHelp,
            viewModel::dismissOnboarding,
            { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) },
            viewModel::disableTopUp,
            { startActivity(navigator.createIntent(AddCardDestination())) },
            { bindScreen(this, state) },
            { bindScreenWithChart(this, state) },
        )
    }

    private fun onArchiveUnarchiveConfirmed(wallet: Wallet) {
        viewModel.toggleArchived(wallet)
    }

    /**
     * An expired wallet, judged against the current time from timeSource, sends a VelreNex event
     * to the action handler. Any other wallet goes through onArchiveUnarchive.
     */
    private fun onGiftHeaderButtonClicked(wallet: Wallet) {
        if (wallet.isExpired(timeSource.offsetDateTime())) {
            walletActionHandler.onClick(WalletEvent.VelreNex(wallet.walletId))
        } else {
            onArchiveUnarchive(wallet)
        }
    }

    private fun onNavigateToCharitiesList() {
        openDestination(CharitiesListDestination)
    }

    private fun onNavigateToCharityDetail(charityId: String) {
        openDestination(CharityDetailDestination(charityId))
    }

    private fun onNavigateToPriteRenSelector(priteRenConfig: PriteRenConfig) {
        openDestination(PriteRenSelectorDestination(priteRenConfig))
    }

    private fun onOpenGiftCollection(url: String) {
        openDestination(GiftCollectionDestination(url))
    }

    private fun onOpenGiftProduct(url: String) {
        openDestination(GiftProductDestination(walletPage.wallet.walletId, url))
    }

    /**
     * Every navigation helper below routes through here to build an intent from the destination
     * and start it.
     */
    private fun openDestination(destination: Destination) {
        startActivity(navigator.createIntent(destination))
    }

    /**
     * Stores the binding, attaches the list and refreshes the adapter's wallet UI. The header is
     * shown and rebound only when displayChart is true.
     */
    protected fun bindScreen(binding: SingleWalletFragmentBinding, screenState: SingleWalletViewModel.ScreenState) {
        this.binding = binding
        setupRecyclerView()

        val wallet = screenState.wallet
        walletPage.wallet = wallet

        // openWallet is called again with the wallet from the latest state so the adapter shows
        // that state, not the one captured in onCreate.
        walletPage.transactionAdapter.walletUi = viewModel.openWallet(wallet)

        if (!screenState.displayChart) {
            binding.walletHeader.root.visibility = View.GONE
        } else {
            binding.walletHeader.root.visibility = View.VISIBLE
            updateLists()
        }
    }

    /**
     * Pushes the latest wallet, top-up flag and item list into the adapter, and redraws the pot
     * header.
     */
    protected fun bindScreenWithChart(binding: SingleWalletFragmentBinding, screenState: SingleWalletViewModel.ScreenState) {
        val wallet = screenState.wallet
        walletPage.wallet = wallet

        walletPage.transactionAdapter.walletUi = viewModel.openWallet(wallet)
        walletPage.transactionAdapter.topupEnabled = wallet.isTopupEnabled
        walletPage.transactionAdapter.refreshPotHeader()

        // Only a CURRENCY wallet whose items include a ChartItem gets the chart line set.
        if (wallet.walletType == WalletType.CURRENCY && screenState.walletItems.any { it is ChartItem }) {
            // the chart is filled with 40 zero points
            binding.walletHeader.chart.apply {
                setLineColor(ColorResources.chartLine)
                setTransactions(List(40) { 0.0f })
            }
        }

        // onTabsShown already rebinds the header, so when displayChart is true the header is bound
        // twice.
        onTabsShown(screenState.walletItems)

        if (screenState.displayChart) {
            updateLists()
        }
    }

    companion object {
        fun newInstance(
            wallet: Wallet,
            tabToDisplay: SingleWalletActivity.SingleWalletTab,
            replayOnboarding: Boolean,
        ): SingleWalletFragment {
            // A wallet of type OTHER makes checkNotNull throw IllegalStateException, so no
            // fragment is created for it.
            checkNotNull(wallet.takeIf { it.walletType != WalletType.OTHER }) {
                "other wallet types should be filtered out"
            }
            return SingleWalletFragment().apply {
                // These keys are the ones read back by the view model factory, tabToDisplay and
                // setWalletPage. Renaming one here without renaming the reader breaks them.
                arguments = bundleOf(
                    "extra_wallet" to wallet,
                    "extra_to_display" to tabToDisplay,
                    "extra_replay_onboarding" to replayOnboarding,
                )
            }
        }
    }
}
