package hr.vellenex.portal

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import benefits2.BenefitsStateHolder
import benefits2.BenefitsViewModelBase
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import feed.ui.FeedStateHolder
import flows.FlowObserver
import app.home.HomeScreenViewModel
import app.home.HomeStateHolder
import intents.dialPhone
import intents.sendEmail
import navigation.ArticleDestination
import app.navigation.Navigator
import navigation.NewsDestination
import navigation.RefundDestination
import navigation.SlugDestination
import navigation.WalletDestination
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pages.PortalList
import representatives.RepresentativeDetails
import app.representative.RepresentativesStateHolder
import app.representative.RepresentativesViewModel
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.portal.ui2.PortalTab

class PortalMainFragment : ScaffoldFragment() {

    private val portalViewModel: PortalViewModel by viewModel()

    /// home
    private val feedViewModel: HomeScreenViewModel by viewModel()

    /// representatives
    private val representativesViewModel: RepresentativesViewModel by viewModel()

    /// benefits
    private val benefitsViewModel: BenefitsViewModelBase by viewModel()

    private val navigator: Navigator by inject()
    private val featureFlagsViewModel: FeatureChecker by inject()

    /// Lifecycle ////
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, including when the view is recreated, so portal data
        // is reloaded each time.
        portalViewModel.onRefresh()
        FlowObserver.observe(this, feedViewModel.events) { event ->
            when (event) {
                is HomeScreenViewModel.Event2.ArticleSelected -> startActivity(navigator.intentFor(ArticleDestination(event.article)))
                is HomeScreenViewModel.Event2.ReloadRequested -> startActivity(navigator.intentFor(NewsDestination()))
            }
        }
    }

    /// ScaffoldFragment ////
    @Composable override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {

        val portalState = portalViewModel.screenState.collectAsStateWithLifecycle().value
        // Events are read as state starting at null, so each LaunchedEffect below runs once per
        // change of event value; an event equal to the previous one does not run its block again.
        val portalEvent = portalViewModel.events.collectAsStateWithLifecycle(initialValue = null).value

        /// Tabs ///
        val selectedTabs = arrayListOf(
            PortalTab.HOME,
            PortalTab.BENEFITS,
            PortalTab.FEED,
            PortalTab.REPRESENTATIVES
        )

        // This holder is rebuilt on every recomposition, but the remembered method references keep
        // one callback instance per view model, so callback identity only changes when the view
        // model does.
        val stateHolder = PortalGlobalStateHolder(
            selectedTabsState = portalState.tabsScreenState,
            isLoading = portalState.loading,
            onLogoClick = remember(portalViewModel) { portalViewModel::onLogoClick },
            onSwipeRefresh = remember(portalViewModel) { portalViewModel::onRefresh },
            onCurrentSelectedIndexChange = remember(portalViewModel) { portalViewModel::setCurrentTabIndex }
        )

        // The null start value and any unlisted event fall through to the empty else branch.
        LaunchedEffect(portalEvent) {
            when (portalEvent) {
                is PortalViewModel.PortalEvent.ExitAppEvent -> {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                is PortalViewModel.PortalEvent.LogoClickedEvent -> {
                    // The view model's dismiss handler is passed along with the sheet so it can
                    // react when the pages sheet is dismissed.
                    scaffoldState.showWithDismissAction(portalViewModel::onPagesModalDismissed)
                }

                is PortalViewModel.PortalEvent.ShowPageDetailEvent -> applyPageSelection((portalEvent as PortalViewModel.PortalEvent.ShowPageDetailEvent).id)
                is PortalViewModel.PortalEvent.PageSelectedEvent -> scaffoldState.hideSheet()
                else -> {}
            }
        }

        /// Bottom Sheet ///
        setBodyContent {

            val pages = portalState.pages
            // With no pages the sheet body stays empty rather than showing an empty list.
            if (pages.isNotEmpty()) {
                val onPageClicked = remember(portalViewModel) {
                    portalViewModel::onPageClicked
                }
                PortalList(
                    pages = pages,
                    onPageClicked = onPageClicked,
                )
            }
        }

        /// representative modal ///
        val representativesScreenState = representativesViewModel.screenState.collectAsStateWithLifecycle().value
        val event = representativesViewModel.events.collectAsStateWithLifecycle(initialValue = null).value
        // Each tab has its own scroll state, so switching tabs keeps each scroll position;
        // rememberScrollState also keeps it across configuration changes.
        val scrollState = rememberScrollState()
        val representatives = representativesScreenState.representatives

        val representativesStateHolder = RepresentativesStateHolder(
            scrollState,
            representatives,
            remember(representativesViewModel) { representativesViewModel::showRepresentativeDetail },
            remember(representativesViewModel) { representativesViewModel::onRepresentativeEmailClicked },
            remember(representativesViewModel) { representativesViewModel::onRepresentativePhoneClicked },
        )

        LaunchedEffect(event) {
            when (event) {
                is RepresentativesViewModel.RepresentativesEvent.DismissEvent -> {
                    scaffoldState.dismiss()
                }

                is RepresentativesViewModel.RepresentativesEvent.EmailClick -> {
                    sendEmail(requireContext(), (event as RepresentativesViewModel.RepresentativesEvent.EmailClick).email)
                }

                is RepresentativesViewModel.RepresentativesEvent.PhoneClick -> {
                    dialPhone(requireContext(), (event as RepresentativesViewModel.RepresentativesEvent.PhoneClick).phoneNumber)
                }

                else -> {}
            }
        }

        setHeaderContent {
            // The header stays empty when no representative is selected, and also when the
            // selected pair holds a null representative.
            representativesScreenState.selectedRepresentative?.let { selectedRepresentative ->
                val (representative, avatarColors) = selectedRepresentative

                if (representative != null) {
                    RepresentativeDetails(
                        representative = representative,
                        avatarColors = avatarColors,
                        onEmailClick = remember(representativesViewModel) { representativesViewModel::onRepresentativeEmailClicked },
                        onPhoneClick = remember(representativesViewModel) { representativesViewModel::onRepresentativePhoneClicked }
                    )
                }
            }
        }

        /// Home tab ///
        val screenState = feedViewModel.screenState.collectAsStateWithLifecycle().value

        val scrollState2 = rememberScrollState()
        val headlineArticles = screenState.headlineArticles
        val benefits = screenState.benefits
        // Benefit clicks on the home tab go to the benefits view model, so they lead to the same
        // navigation events as the benefits tab.
        val onBenefitClick = remember(benefitsViewModel) { benefitsViewModel::onBenefitItemClick }
        val onHeadlineArticleClick = remember(feedViewModel) { feedViewModel::onHeadlineArticleClick }
        // Home shows the same representative list as the representatives tab, so both stay in
        // step.
        val homeRepresentatives = representativesScreenState.representatives
        val onRepresentativeClick = remember(representativesViewModel) { representativesViewModel::showRepresentativeDetail }
        val onShopClick = remember(feedViewModel) { feedViewModel::onShopClick }

        val homeStateHolder = HomeStateHolder(
            scrollState2,
            headlineArticles,
            onHeadlineArticleClick,
            onBenefitClick,
            benefits,
            { portalViewModel.setCurrentTabIndex(selectedTabs.indexOf(PortalTab.BENEFITS)) },
            onShopClick,
            homeRepresentatives,
            { portalViewModel.setCurrentTabIndex(selectedTabs.indexOf(PortalTab.REPRESENTATIVES)) },
            onRepresentativeClick,
        )

        /// Benefits tab ///
        val screenState2 = benefitsViewModel.screenState.collectAsStateWithLifecycle().value
        val event2 = benefitsViewModel.events.collectAsStateWithLifecycle(initialValue = null).value

        /// benefits ////
        val scrollState3 = rememberScrollState()
        val benefits2 = screenState2.benefits
        val remainingSpendable = screenState2.remainingSpendable
        val endowments = screenState2.endowments
        val subventions =  screenState2.subventions
        // The flag is read on every recomposition, not once per view.
        val isV2PortalEnabled = featureFlagsViewModel.isEnabled(FeatureFlag.V2FeaturesNativePortal)

        val benefitsStateHolder = BenefitsStateHolder(
            scrollState3,
            benefits2,
            remember(benefitsViewModel) { benefitsViewModel::onBenefitItemClick },
            remainingSpendable,
            endowments,
            subventions,
            isV2PortalEnabled
        )

        // Each benefits effect opens a separate activity built by the navigator for its wallet or
        // slug.
        LaunchedEffect(event2) {
            when (event2) {

                is BenefitsViewModelBase.BenefitsEffect.OpenWallet -> {
                    startActivity(navigator.intentFor(WalletDestination((event2 as BenefitsViewModelBase.BenefitsEffect.OpenWallet).wallet)))
                }

                is BenefitsViewModelBase.BenefitsEffect.RefundWallet -> {
                    startActivity(navigator.intentFor(RefundDestination((event2 as BenefitsViewModelBase.BenefitsEffect.RefundWallet).wallet)))
                }

                is BenefitsViewModelBase.BenefitsEffect.OpenSlug -> {
                    startActivity(navigator.intentFor(SlugDestination((event2 as BenefitsViewModelBase.BenefitsEffect.OpenSlug).slug)))
                }

                else -> {}
            }
        }

        /// Content ///
        val modifier = Modifier.padding(contentPadding())
        PortalScreen(
            selectedTabs,
            stateHolder,
            representativesStateHolder,
            homeStateHolder,
            FeedStateHolder(rememberScrollState(), emptyList()),
            benefitsStateHolder,
            modifier
        )
    }

    // Passes the selected page on to the benefits, representatives and home view models
    private fun applyPageSelection(pageId: String) {
        // Each view model is given the same id, so all three tabs follow one selected page.
        benefitsViewModel.setPageId(pageId)
        representativesViewModel.setPageId(pageId)
        feedViewModel.setPageId(pageId)
    }
}
