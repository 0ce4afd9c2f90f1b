/*
 * Hosts a tabbed portal screen in Compose that draws on four view models: portal, home feed,
 * representatives and benefits. `Content` reads each view model's state and one-shot events as
 * Compose state, builds a state holder per tab, and passes them with the tab order to
 * `PortalScreenContent`. Events become side effects inside `LaunchedEffect` blocks: starting
 * activities through the navigator, showing or hiding the toast sheet, sending email, dialing and
 * pressing back. A page selection event sends the page id to the benefits, representatives and
 * feed view models through `applyPageSelection`.
 */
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
import app.home.HomeScreenViewModel
import app.home.HomeStateHolder
import app.common.dialPhone
import app.common.sendEmail
import app.navigation.Feed
import app.navigation.PortalArticleDetail
import app.navigation.Navigator
import app.navigation.RequestRefund
import app.navigation.VelreNexCollection
import app.navigation.WalletDetail
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.portal.ui.PortalListScreen
import app.representative.RepresentativeDetailsModal
import app.representative.RepresentativesStateHolder
import app.representative.RepresentativesViewModel
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.portal.ui2.PortalTab

class PortalMainFragment : ScaffoldFragment() {

    /**
     * Koin's `viewModel()` delegate creates each view model lazily on first access and keeps it
     * for this fragment.
     */
    private val portalViewModel: PortalViewModel by viewModel()

    /// home
    private val feedViewModel: HomeScreenViewModel by viewModel()

    /// representatives
    private val representativesViewModel: RepresentativesViewModel by viewModel()

    /// benefits
    private val benefitsViewModel: BenefitsViewModelBase by viewModel()

    /**
     * Both are injected lazily by Koin; the navigator turns destination objects such as `Feed` or
     * `WalletDetail` into intents for `startActivity`.
     */
    private val navigator: Navigator by inject()
    private val featureFlagsViewModel: FeatureChecker by inject()

    /// Lifecycle ////
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A refresh starts every time the view is created, so returning to the fragment reloads
        // the portal state.
        portalViewModel.refresh()
        // Home events are handled outside Compose: a selected article opens its detail screen, and
        // a reload request opens the `Feed` destination.
        feedViewModel.events.collectOnLifecycle { event ->
            when (event) {
                is HomeScreenViewModel.Event.ArticleSelected -> startActivity(navigator.intentFor(PortalArticleDetail(event.article)))
                is HomeScreenViewModel.Event.ReloadRequested -> startActivity(navigator.intentFor(Feed))
            }
        }
    }

    /// ScaffoldFragment ////
    @Composable override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {

        val portalState = portalViewModel.screenState.collectAsStateWithLifecycle().value
        // Events are read as state that starts at null, and the effects below are keyed on that
        // value. An effect runs again only when a value different from the previous one arrives,
        // so an identical event repeated in a row does not trigger it again.
        val portalEvent = portalViewModel.events.collectAsStateWithLifecycle(initialValue = null).value

        /// Tabs ///
        val selectedTabs = arrayListOf(
            PortalTab.HOME,
            PortalTab.BENEFITS,
            PortalTab.FEED,
            PortalTab.REPRESENTATIVES
        )

        // Each method reference is wrapped in `remember` keyed on its view model. The callback
        // then keeps the same identity across recompositions instead of being a new lambda every
        // time.
        val stateHolder = PortalGlobalStateHolder(
            tabsScreenState = portalState.tabsScreenState,
            isLoading = portalState.loading,
            onLogoClick = remember(portalViewModel) { portalViewModel::onLogoClick },
            onSwipeRefresh = remember(portalViewModel) { portalViewModel::refresh },
            onCurrentSelectedIndexChange = remember(portalViewModel) { portalViewModel::selectTab }
        )

        LaunchedEffect(portalEvent) {
            when (portalEvent) {
                is PortalViewModel.PortalEvent.ExitAppEvent -> {
                    // Exiting goes through the back dispatcher, so any registered back callbacks
                    // run before the activity handles the press.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                is PortalViewModel.PortalEvent.LogoClickedEvent -> {
                    // The sheet's dismiss action calls back into the portal view model's
                    // `onBackPressed`.
                    scaffoldState.showWithDismissAction(portalViewModel::onBackPressed)
                }

                is PortalViewModel.PortalEvent.ShowPageDetailEvent -> applyPageSelection((portalEvent as PortalViewModel.PortalEvent.ShowPageDetailEvent).id)
                is PortalViewModel.PortalEvent.PageSelectedEvent -> scaffoldState.hideSheet()
                else -> {}
            }
        }

        /// Bottom Sheet ///
        setBodyContent {

            val pages = portalState.pages
            // With an empty page list the sheet body stays blank.
            if (pages.isNotEmpty()) {
                val onPageClicked = remember(portalViewModel) {
                    portalViewModel::onPageSelected
                }
                PortalListScreen(
                    portalPlatforms = pages,
                    onItemClick = onPageClicked,
                )
            }
        }

        /// representative modal ///
        val representativesScreenState = representativesViewModel.state.collectAsStateWithLifecycle().value
        // The representatives events use the same null-start, value-keyed pattern as the portal
        // events above.
        val event = representativesViewModel.events.collectAsStateWithLifecycle(initialValue = null).value
        val scrollState = rememberScrollState()
        val representatives = representativesScreenState.representatives

        val representativesStateHolder = RepresentativesStateHolder(
            scrollState,
            representatives,
            remember(representativesViewModel) { representativesViewModel::onRepresentativeSelected },
            remember(representativesViewModel) { representativesViewModel::onEmailClick },
            remember(representativesViewModel) { representativesViewModel::onPhoneClick },
        )

        LaunchedEffect(event) {
            when (event) {
                is RepresentativesViewModel.RepresentativesEvent.DismissEvent -> {
                    // `dismiss()` and `show()` run in one pass, so the sheet closes and ends up
                    // open again with the current header content.
                    scaffoldState.dismiss()
                    // The picked representative's details are drawn in the modal sheet (the header content below).
                    scaffoldState.show()
                }

                is RepresentativesViewModel.RepresentativesEvent.EmailClick -> {
                    // The explicit cast pulls the address from the matched event; `sendEmail` and
                    // `dialPhone` run on the fragment's context.
                    requireContext().sendEmail((event as RepresentativesViewModel.RepresentativesEvent.EmailClick).email)
                }

                is RepresentativesViewModel.RepresentativesEvent.PhoneClick -> {
                    requireContext().dialPhone((event as RepresentativesViewModel.RepresentativesEvent.PhoneClick).number)
                }

                else -> {}
            }
        }

        setHeaderContent {
            // The selection is destructured into a representative and its avatar colors. The modal
            // is drawn only if a selection exists and its representative is non-null.
            representativesScreenState.currentSelectedRepresentative?.let { selectedRepresentative ->
                val (representative, avatarColors) = selectedRepresentative

                if (representative != null) {
                    RepresentativeDetailsModal(
                        representative = representative,
                        avatarColors = avatarColors,
                        onEmailClicked = remember(representativesViewModel) { representativesViewModel::onEmailClick },
                        onPhoneClicked = remember(representativesViewModel) { representativesViewModel::onPhoneClick }
                    )
                }
            }
        }

        /// Home tab ///
        val screenState = feedViewModel.state.collectAsStateWithLifecycle().value

        val scrollState2 = rememberScrollState()
        val headlineArticles = screenState.headlineArticles
        val benefits = screenState.benefits
        // Benefit clicks on the home tab go to the benefits view model, so they produce the same
        // benefits effects that are handled further down.
        val onBenefitClick = remember(benefitsViewModel) { benefitsViewModel::dispatchAction }
        val onHeadlineArticleClick = remember(feedViewModel) { feedViewModel::onArticleSelected }
        // The home tab reuses the representatives view model's list and selection handler, so both
        // tabs show the same representatives.
        val homeRepresentatives = representativesScreenState.representatives
        val onRepresentativeClick = remember(representativesViewModel) { representativesViewModel::onRepresentativeSelected }
        val onShopClick = remember(feedViewModel) { feedViewModel::onShopClick }

        // The "see all" callbacks select tabs by their position in `selectedTabs`: BENEFITS gives
        // index 1 and REPRESENTATIVES gives index 3. Reordering the list changes which index is
        // selected.
        val homeStateHolder = HomeStateHolder(
            scrollState2,
            headlineArticles,
            onHeadlineArticleClick,
            onBenefitClick,
            benefits,
            { portalViewModel.selectTab(selectedTabs.indexOf(PortalTab.BENEFITS)) },
            onShopClick,
            homeRepresentatives,
            { portalViewModel.selectTab(selectedTabs.indexOf(PortalTab.REPRESENTATIVES)) },
            onRepresentativeClick,
        )

        /// Benefits tab ///
        val screenState2 = benefitsViewModel.state.collectAsStateWithLifecycle().value
        val event2 = benefitsViewModel.events.collectAsStateWithLifecycle(initialValue = null).value

        /// benefits ////
        val scrollState3 = rememberScrollState()
        // These benefits come from the benefits view model's state and are separate from the home
        // tab's `benefits`, which come from the feed state.
        val benefits2 = screenState2.benefits
        val remainingSpendable = screenState2.remainingSpendable
        val endowments = screenState2.endowments
        val subventions =  screenState2.subventions
        // The flag is read on every recomposition and passed into the benefits holder.
        val isV2PortalEnabled = featureFlagsViewModel.isEnabled(FeatureFlag.V2FeaturesNativePortal)

        val benefitsStateHolder = BenefitsStateHolder(
            scrollState3,
            benefits2,
            remember(benefitsViewModel) { benefitsViewModel::dispatchAction },
            remainingSpendable,
            endowments,
            subventions,
            isV2PortalEnabled
        )

        // Each benefits effect maps to a navigator destination built from its payload (a wallet or
        // a slug) and is opened as a new activity.
        LaunchedEffect(event2) {
            when (event2) {

                is BenefitsViewModelBase.BenefitsEffect.OpenWallet -> {
                    startActivity(navigator.intentFor(WalletDetail((event2 as BenefitsViewModelBase.BenefitsEffect.OpenWallet).wallet)))
                }

                is BenefitsViewModelBase.BenefitsEffect.RefundWallet -> {
                    startActivity(navigator.intentFor(RequestRefund((event2 as BenefitsViewModelBase.BenefitsEffect.RefundWallet).wallet)))
                }

                is BenefitsViewModelBase.BenefitsEffect.OpenSlug -> {
                    startActivity(navigator.intentFor(VelreNexCollection((event2 as BenefitsViewModelBase.BenefitsEffect.OpenSlug).slug)))
                }

                else -> {}
            }
        }

        /// Content ///
        val modifier = Modifier.padding(scaffoldPaddingValues())
        // The feed tab's holder is created here with a fresh remembered scroll state and an empty
        // list, not with data from any view model.
        PortalScreenContent(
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
        // All three view models receive the same page id, in the order benefits, representatives,
        // feed.
        benefitsViewModel.onUserIdentified(pageId)
        representativesViewModel.onUserIdentified(pageId)
        feedViewModel.onUserIdentified(pageId)
    }
}
