/*
 * Renders the card list screen in Compose. Screen collects the uiState of a CardListBase to choose
 * between the card pager and the card-ordering onboarding. It also merges the base's effects with
 * selected messages into one stream, and the latest event decides which modal fills the fullscreen
 * sheet. ScreenContent takes its header and background colours from the design of the card on the
 * current pager page, and CardsContent lays out that card's actions. One SwitchableController is
 * shared: ScreenContent sets it for each page, while Screen resets it to the app theme in the
 * order-card state and on dispose.
 */
package hr.vellenex.feature.card.list

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import activation.ui.AddCardButton
import activation.ui.BackIcon
import activation.ui.CardInfoModal
import activation.ui.WelraRixInfoModal
import app.card.list.WelraRixState
import activation.ui.CardActivationModal
import activation.ui.DeleteAction
import activation.ui.EmptyCardsContent
import activation.ui.Header
import activation.ui.LockAction
import activation.ui.PinCodeModal
import activation.ui.PrimaryActions
import activation.ui.SecondaryAction
import activation.ui.ShowDetailsAction
import activation.ui.ShowPinCodeAction
import activation.ui.SmartCardsPager
import activation.ui.UnlockAction
import activation.ui.rememberActivationTextFieldState
import app.card.list.CardDetailScreenState
import app.card.list.CardInfoItem
import app.card.list.CardReorderItem
import app.card.list.CardXPayOnboardingState
import app.card.list.EmptyCardScreenState
import app.card.list.PlaceholderCardScreenState
import app.card.xpay.AddCardToXPayScreen
import activation.ui.LostOrStolenDecommissionWarningModal
import cardorder.CardAdvantagesScreen
import app.card.list.SmartCardScreenData
import app.payment.card.CardColor
import app.navigation.back.BackHandler
import app.systembars.SwitchableController
import app.systembars.rememberSwitchableController
import app.theme2.GrayPalette
import app.theme2.WhitePalette
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import designsystem.theme.AppTheme
import feature.card.cardColor

/**
 * Lays out the pager and the actions of the card on the current page. Precondition:
 * pagerState.currentPage must lie in list.indices, because the page is read with list[...];
 * ScreenContent checks this before calling.
 */
@Composable
private fun CardsContent(
    contentScrollState: ScrollState,
    paddingValues: PaddingValues,
    list: List<SmartCardScreenData>,
    pagerState: PagerState,
    smartCardBackgroundColor: Color,
    showPlaceholder: Boolean,
    statusBarColor: Color,
) {
    // The whole card area scrolls with the caller's scroll state, so its position survives
    // recompositions of this function.
    Column(
        modifier = Modifier
            .verticalScroll(contentScrollState)
            .navigationBarsPadding()
            .padding(paddingValues),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Reading currentPage here recomposes this block on each swipe, so the actions below
        // always belong to the visible card.
        val container = list[pagerState.currentPage]
        // The bottom padding comes before background in the chain, so the 16dp gap under the pager
        // and primary actions is left uncoloured.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .background(smartCardBackgroundColor)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The pager gets one page per entry, in list order, and shares pagerState with the
            // rest of this function, so the page it shows is the one whose actions are laid out.
            SmartCardsPager(
                cards = list.map { it.smartCardData },
                pagerState = pagerState,
                visible = showPlaceholder,
            )
            // Each primary action is composed only when its visible flag is set, in this fixed
            // order. All of them share one colour, which is the contentColor that ScreenContent
            // passes as statusBarColor.
            PrimaryActions {
                val primaryActions = container.primaryActions
                // The colour goes to ARGB as an Int and is then widened to Long, which
                // sign-extends it. Opaque white, 0xFFFFFFFF as ARGB, is -1 as an Int and becomes
                // -1L.
                val color = statusBarColor.toArgb().toLong()
                if (primaryActions.details.visible) {
                    ShowDetailsAction(color, showPlaceholder, primaryActions.details.onClick)
                }
                if (primaryActions.pinCode.visible) {
                    ShowPinCodeAction(color, showPlaceholder, primaryActions.pinCode.onClick)
                }
                if (primaryActions.lock.visible) {
                    LockAction(color, showPlaceholder, onClick = primaryActions.lock.onClick)
                }
                if (primaryActions.unlock.visible) {
                    UnlockAction(color, showPlaceholder, onClick = primaryActions.unlock.onClick)
                }
                if (primaryActions.delete.visible) {
                    DeleteAction(color, showPlaceholder, onClick = primaryActions.delete.onClick)
                }
            }
        }
        // Secondary actions follow below the coloured block, one row per entry and in list order.
        // Their icon background is converted to a Long in the same way as the primary colour.
        container.secondaryActions.forEach { secondaryActionData ->
            SecondaryAction(
                title = secondaryActionData.title,
                icon = secondaryActionData.icon,
                iconColor = secondaryActionData.contentColor(),
                iconBackground = secondaryActionData.backgroundColor().toArgb().toLong(),
                onClick = secondaryActionData.onClick,
                subtitle = secondaryActionData.description,
                enabled = showPlaceholder,
            )
        }
    }
}

/**
 * Connects a CardListBase to the page and to the shared sheet: uiState picks the page, and sheet
 * events pick the sheet's body. The error flag only decides whether the header shows a back icon
 * that calls onClick.
 */
@Composable
private fun Screen(
    sheetHost: SheetContentHost,
    viewModel: ToastSheetState,
    error: Boolean,
    listBase: CardListBase,
    onClick: () -> Unit,
    openLink: (String) -> Unit,
    padding: PaddingValues = PaddingValues(0.dp),
) {
    // Null before the first effect. Each effect, each step of showing a PIN, the card's details and
    // the lost-or-stolen warning open the fullscreen sheet with its modal.
    val sheetEvents = remember(listBase) {
        // Every effect passes, but only messages of the three listed types do; any other message
        // never reaches the sheet. The remember key rebuilds the merged flow when a different
        // listBase is passed.
        merge(listBase.effects, listBase.messages.filter { it is CorrelatedAction || it is CardInfoItem || it is CardReorderItem })
    }
    // Read during composition, because the onCopyNumbers callback runs outside composition and
    // cannot read a composition local.
    val clipboard = LocalClipboardManager.current
    // Holds only the latest event, so a new event replaces the sheet's body. The state is backed
    // by mutableStateOf, so an event equal to the current one changes nothing and does not restart
    // the effect below.
    val cardEvent = sheetEvents.collectAsStateWithLifecycle(initialValue = null as Any?).value
    // Keyed on the event, so the sheet is hidden or shown once per distinct event. The initial
    // null does neither.
    LaunchedEffect(cardEvent) {
        // A card declared lost or not received closes the sheet.
        if (cardEvent is EmptyCardScreenState) viewModel.hideSheet() else if (cardEvent != null) viewModel.showFullscreen()
    }
    // Both slots are set again on every composition of Screen, so the body lambda always reads the
    // current cardEvent.
    sheetHost.setHeaderContent {}
    sheetHost.setBodyContent {
        // Events with no branch here, EmptyCardScreenState among them, leave the body empty.
        when (cardEvent) {
            is CardDetailScreenState -> {
                // The text-field state is built once from the first event's activation and status;
                // later statuses reach it through the SideEffect below.
                val activationState = rememberActivationTextFieldState(cardEvent.activation, status = cardEvent.state)
                // Each activation step comes as a new event; the field shows its status.
                SideEffect { activationState.activationState.value = cardEvent.state }
                // Activation hands the base the card, the typed code and the CGPS url together.
                // The CGPS link opens something only when cgpsUrl is non-null.
                CardActivationModal(
                    cardDesign = cardEvent.design,
                    navigationMode = BackHandler.Classic(viewModel::hideSheet),
                    activationTextState = activationState,
                    onActivateClicked = { code -> listBase.activateCard(cardEvent.card, code, cardEvent.cgpsUrl) },
                    onCGPSLinkClicked = { cardEvent.cgpsUrl?.let(openLink) },
                )
            }
            is CorrelatedAction -> {
                // Only the WithPin subtype carries a pin. For any other CorrelatedAction the
                // payload is null and every callback below does nothing.
                val pin = (cardEvent as? CorrelatedAction.WithPin)?.pin
                // Each report to listBase carries this event's correlationUuid. Error and timeout
                // are both reported through onPinFailed.
                val correlationId = cardEvent.correlationUuid
                PinCodeModal(
                    payload = pin,
                    onClose = viewModel::hideSheet,
                    onLoading = { pin?.let { listBase.onPinLoading(it, correlationId) } },
                    onError = { pin?.let { listBase.onPinFailed(it, correlationId) } },
                    onSuccess = { pin?.let { listBase.onPinShown(it, correlationId) } },
                    onTimeout = { pin?.let { listBase.onPinFailed(it, correlationId) } },
                )
            }
            is CardInfoItem -> CardInfoModal(
                info = cardEvent.info,
                onCopyNumbers = { numbers -> clipboard.setText(AnnotatedString(numbers)) },
                onClose = viewModel::hideSheet,
            )
            // The order's tracking: its steps, the tracking page and the declaration that the card did not arrive.
            is WelraRixState -> WelraRixInfoModal(
                addressTitle = cardEvent.data.name,
                address = cardEvent.data.address,
                status = cardEvent.data.status,
                buttonStyle = cardEvent.data.didNotArrivedButtonType,
                onDidNotArrivedButtonClick = { listBase.declareCardNotReceived(cardEvent.data.card) },
                onStatusClick = cardEvent.data.trackingUrl?.let { { listBase.openTrackingUrl(it) } },
            )
            // The card-ordering onboarding: its order button loads the order settings and opens the order.
            is PlaceholderCardScreenState -> CardAdvantagesScreen(
                onCardOrdered = { viewModel.hideSheet(); listBase.refresh() },
                onCardOrderedCanceled = viewModel::hideSheet,
                modifier = Modifier.padding(padding),
                onSecondaryClick = viewModel::hideSheet,
            )
            is CardReorderItem -> LostOrStolenDecommissionWarningModal(
                card = cardEvent.card,
                onConfirmClicked = listBase::declareCardLost,
                onCancelClicked = viewModel::hideSheet,
                isAlternateText = cardEvent.userCanReorder,
            )
            is CardXPayOnboardingState -> AddCardToXPayScreen(
                card = cardEvent.card,
                onXPaySetup = viewModel::hideSheet,
                onXPayNotAvailable = viewModel::hideSheet,
                onLaterClicked = viewModel::hideSheet,
                modifier = Modifier.padding(padding),
                onboardingContext = cardEvent.xPayOnBoardingContext,
            )
            else -> {}
        }
    }

    // Recollected with the lifecycle; each new state re-runs the when below and so picks the page.
    val absStackState = listBase.uiState.collectAsStateWithLifecycle().value
    val controller = rememberSwitchableController()
    val darkThemeEnabled = isSystemInDarkTheme()
    // Restore the status bar icons for the app theme when the screen leaves the composition.
    DisposableEffect(Unit) {
        // The key is Unit, so this runs once, when Screen leaves the composition.
        onDispose {
            // Enabled means dark status bar icons, so the light theme gets dark icons and the dark
            // theme gets light ones, the same rule as the OrderCard branch.
            controller.setEnabled(!darkThemeEnabled)
        }
    }
    when (val s = absStackState) {
        is ListState.Cards -> {
            // Loading is passed as showPlaceholder, which turns into the pager's visible flag and
            // the actions' enabled flag. Ordering a card goes to the base's openCardOrdering.
            ScreenContent(
                padding = padding,
                showPlaceholder = s.loading,
                list = s.cards,
                initialPage = s.initialPage,
                showAddButton = s.canOrderCard,
                showCloseButton = error,
                onAdd = listBase::openCardOrdering,
                controller = controller,
                onClick = onClick
            )
        }
        ListState.OrderCard -> {
            // Resets the status bar icons to the app theme, since no card colour applies.
            SideEffect {
                // Runs after every successful composition of this branch, undoing any card-based
                // icon colour left by ScreenContent.
                controller.setEnabled(!darkThemeEnabled)
            }
            // No card yet: the card-ordering onboarding, with no button to put it off.
            CardAdvantagesScreen(listBase::refresh, {}, Modifier.padding(padding).padding(20.dp))
        }
    }
}

/** The card list as SmartCardsFragment shows it: the cards of [viewModel] in the fragment's sheet scaffold. */
@Composable
fun SheetContentHost.ShowScreen(
    scaffoldState: ToastSheetState,
    pushBackIcon: Boolean,
    viewModel: CardListBase,
    onBackClicked: () -> Unit,
    openLink: (String) -> Unit,
    contentPadding: PaddingValues,
) = Screen(this, scaffoldState, pushBackIcon, viewModel, onBackClicked, openLink, contentPadding)

/**
 * Shows the header and either the current card's content or an empty state. It sets the status bar
 * icons for the card on the current page.
 */
@Composable
private fun ScreenContent(
    padding: PaddingValues,
    showPlaceholder: Boolean,
    list: List<SmartCardScreenData>,
    initialPage: Int,
    showAddButton: Boolean,
    showCloseButton: Boolean,
    onAdd: () -> Unit,
    controller: SwitchableController = rememberSwitchableController(),
    onClick: () -> Unit
) {
    val contentScrollState = rememberScrollState()
    // initialPage applies only when the pager state is first created. The page count is a lambda
    // reading list.size, so it follows a list that grows or shrinks.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { list.size })
    // getOrNull yields null for an empty list or an out-of-range page, so the theme colours below
    // are used instead.
    val currentCardColor = list.getOrNull(pagerState.currentPage)?.smartCardData?.cardDesign
    // A BLACK card gets white content; PINK, GREY, BLUE and GOLD cards get GrayPalette.shade1; any
    // other design, or no card, gets the theme's primary icon colour.
    val contentColor = when (currentCardColor) {
        CardColor.BLACK -> WhitePalette.white
        CardColor.PINK, CardColor.GREY, CardColor.BLUE, CardColor.GOLD -> GrayPalette.shade1
        else -> AppTheme.colors.icon.primary
    }
    val backgroundColor = currentCardColor?.cardColor() ?: AppTheme.colors.surface.card
    val darkIcons = statusBarDarkIcons(showPlaceholder, list, pagerState)
    // Applied after each successful composition, so swiping to a card of a different brightness
    // switches the icons.
    SideEffect { controller.setEnabled(darkIcons) }
    Column(Modifier.fillMaxSize()) {
        Header(
            contentColor,
            Modifier
                .background(backgroundColor)
                .statusBarsPadding(),
            {
                if (showCloseButton) {
                    BackIcon(contentColor, onClick = { onClick() })
                }
            },
            {
                if (showAddButton) {
                    AddCardButton(onClick = onAdd)
                }
            }
        )
        // With an empty list the pager stays on page 0, which is not in list.indices (0 until 0),
        // so the empty state shows and CardsContent's indexing is never reached.
        if (pagerState.currentPage !in list.indices) {
            EmptyCardsContent()
        } else {
            CardsContent(
                contentScrollState = contentScrollState,
                paddingValues = padding,
                list = list,
                pagerState = pagerState,
                smartCardBackgroundColor = backgroundColor,
                showPlaceholder = showPlaceholder,
                statusBarColor = contentColor
            )
        }
    }
}

/**
 * Returns true for dark status bar icons. They are kept dark while loading or when no card is on
 * the current page; otherwise the card colour decides.
 */
@Composable
private fun statusBarDarkIcons(
    showPlaceholder: Boolean,
    list: List<SmartCardScreenData>,
    pagerState: PagerState,
): Boolean {
    var darkIcons = true
    if (!showPlaceholder && pagerState.currentPage in list.indices) {
        // The luminance threshold is 0.5. A white card, luminance 1.0, gets dark icons, and a
        // black card, luminance 0.0, gets light ones.
        darkIcons = list[pagerState.currentPage].smartCardData.cardDesign.cardColor().luminance() >= 0.5f
    }
    return darkIcons
}
