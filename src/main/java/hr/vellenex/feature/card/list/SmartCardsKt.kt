package hr.vellenex.feature.card.list

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.payment.card.CardColor
import cardorder.CardAdvantages
import cardstate.CardActivationEvent
import cardstate.CardCloseEvent
import cardstate.CardContainer
import app.card.list.CardInfoItem
import cardstate.CardLostItem
import cardstate.CardNeverReceivedItem
import cardstate.CardOnboardingEvent
import cardstate.CardOrderingInfoEvent
import app.card.list.WelraRixInfoModalData
import app.card.list.CardPlaceholderItem
import cardstate.CardStatusEvent
import cardstatus.CardStatusScreen
import cardstyle.cardColor
import cardui.ActivateAction
import cardui.ActivationScreen
import activation.ui.ActivationStatus
import cardui.AddCardButton
import cardui.CardDetailsAction
import cardui.CardInfoSheet
import cardui.CardOrderingInfo
import cardui.CloseButton
import activation.ui.EmptyCardsContent
import cardui.FreezeAction
import activation.ui.Header
import cardui.MarkAsLostModal
import cardui.NeverReceivedModal
import cardui.PaymentModal
import cardui.PinAction
import cardui.PrimaryActions
import cardui.ReplaceAction
import activation.ui.SecondaryAction
import activation.ui.SmartCardsPager
import cardui.rememberActivationState
import colorutil.isDark
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import modifiers.mergedPadding
import app.theme2.GrayPalette
import app.theme2.WhitePalette
import app.wallet3.PaymentPayload2
import app.resources2.StringResources
import systemui.SwitchableController
import systemui.rememberSwitchableController
import designsystem.theme.AppTheme
import actionsmenu.ToastType
import topbar.NavigationIcon
import topbar.TopBar
import ui.tracking.TrackScreen

@Composable
private fun CardInfoModal(
    info: PaymentPayload2,
    viewModel: ToastSheetState,
) {
    val clipboardManager = LocalClipboardManager.current
    val haptic = LocalHapticFeedback.current
    // Resolved during composition because stringResource cannot be called from inside the onCopy
    // callback.
    val cardCode = stringResource(StringResources.cardCode)
    CardInfoSheet(
        info = info,
        onCopy = { copiedNumbers ->
            clipboardManager.setText(AnnotatedString(copiedNumbers))
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            viewModel.showToast(cardCode, ToastType.Success)
        },
        onDismiss = viewModel::dismissModals
    )
}

@Composable
private fun WelraRixInfoModalWithHeader(
    viewModel: ToastSheetState,
    data: WelraRixInfoModalData,
    listBase: CardListBase,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.primary)
            .fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        TopBar(
            stringResource(StringResources.activateCardTitle),
            Modifier.statusBarsPadding(),
            navigationIcon = NavigationIcon.Back(viewModel::dismissFullscreenModal)
        )
        CardOrderingInfo(
            data.title,
            data.address,
            data.orderSteps,
            data.uiOrderStatus,
            { listBase.openCardMap(data.cardInfoViewState) },
            onTrack = data.urlInformation?.let { url -> { listBase.openTrackingUrl(url) } }
        )
    }
}

@Composable
private fun CardsContent(
    contentScrollState: ScrollState,
    paddingValues: PaddingValues,
    list: List<CardContainer>,
    pagerState: PagerState,
    smartCardBackgroundColor: Color,
    showPlaceholder: Boolean,
    pagerPadding: Int,
    statusBarColor: Color,
) {
    Column(
        modifier = Modifier
            .verticalScroll(contentScrollState)
            .navigationBarsPadding()
            .padding(paddingValues),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // No bounds check here; the caller only composes this when currentPage is in list.indices.
        val container = list[pagerState.currentPage]
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .background(smartCardBackgroundColor)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SmartCardsPager(
                smartCards = list.map { it.data },
                pagerState = pagerState,
                pagerPadding = pagerPadding,
                showPlaceholder = showPlaceholder,
            )
            PrimaryActions {
                val primaryActions = container.primaryActions
                // Visibility and enabled state are separate flags, so an action can be shown but
                // disabled.
                if (primaryActions.cardDetails.isVisible) {
                    CardDetailsAction(statusBarColor, showPlaceholder, primaryActions.cardDetails.isEnabled)
                }
                if (primaryActions.pin.isVisible) {
                    PinAction(statusBarColor, showPlaceholder, primaryActions.pin.isEnabled)
                }
                if (primaryActions.freeze.isVisible) {
                    FreezeAction(statusBarColor, showPlaceholder, container, primaryActions.freeze.isEnabled)
                }
                if (primaryActions.replace.isVisible) {
                    ReplaceAction(statusBarColor, showPlaceholder, container, primaryActions.replace.isEnabled)
                }
                if (primaryActions.activate.isVisible) {
                    ActivateAction(statusBarColor, showPlaceholder, container, primaryActions.activate.isEnabled)
                }
            }
        }
        // Secondary actions sit outside the coloured card column, so they do not take the card
        // background.
        container.secondaryActions.forEach { secondaryActionData ->
            SecondaryAction(
                title = secondaryActionData.title,
                icon = secondaryActionData.icon,
                containerColor = secondaryActionData.backgroundColor(),
                contentColor = secondaryActionData.contentColor(),
                onClick = secondaryActionData.onClick,
                description = secondaryActionData.description,
                showPlaceholder = showPlaceholder,
            )
        }
    }
}

@Composable
private fun Screen(
    sheetHost: SheetContentHost,
    viewModel: ToastSheetState,
    error: Boolean,
    listBase: CardListBase,
    onClick: () -> Unit,
    onClose: (String) -> Unit,
    padding: PaddingValues = PaddingValues(0.dp),
) {
    // Null before the first emission and deliberately ignored, so the bottom modal is left as is.
    // The effect restarts only when the value changes by equality, so an equal item emitted again
    // does not reopen a dismissed modal.
    val absStackViewState = listBase.uiState.collectAsStateWithLifecycle(initialValue = null).value
    LaunchedEffect(absStackViewState) {
        when (absStackViewState) {
            null -> Unit
            is CardPlaceholderItem -> {
                viewModel.dismissBottomModal()
            }
            else -> {
                viewModel.showBottomModal(true)
            }
        }
    }
    val cardEvent = listBase.effects.collectAsStateWithLifecycle(initialValue = null).value
    // Same pattern for the fullscreen sheet: only CardCloseEvent closes it, and every other event
    // opens it.
    LaunchedEffect(cardEvent) {
        when (cardEvent) {
            null -> Unit
            is CardCloseEvent -> {
                viewModel.dismissFullscreenModal()
            }
            else -> viewModel.showFullscreenModal()
        }
    }
    val absStackState by listBase.messages.collectAsStateWithLifecycle()
    // The body is chosen from the same value the effect above reacts to. Placeholders and unknown
    // items open or close the sheet but render nothing here.
    sheetHost.setBodyContent {
        when (val absStackViewStateBeingDisplayed = absStackViewState) {
            is CardInfoItem -> CardInfoModal(absStackViewStateBeingDisplayed.info, viewModel)
            is PaymentItem -> {
                // Null until the item is Loaded. Every callback below therefore checks for a
                // payment before calling listBase.
                val payment = (absStackViewStateBeingDisplayed as? PaymentItem.Loaded)?.payment
                PaymentModal(
                    payment,
                    viewModel::dismissBottomModal,
                    {
                        if (payment != null) {
                            listBase.onPaymentApproved(payment, absStackViewStateBeingDisplayed.cardId)
                        }
                    },
                    {
                        if (payment != null) {
                            listBase.onPaymentRejected(payment, absStackViewStateBeingDisplayed.cardId)
                        }
                        viewModel.dismissBottomModal()
                    },
                    {
                        if (payment != null) {
                            listBase.onPaymentDetails(payment, absStackViewStateBeingDisplayed.cardId)
                        }
                    },
                    {
                        if (payment != null) {
                            listBase.onPaymentRejected(payment, absStackViewStateBeingDisplayed.cardId)
                        }
                        viewModel.dismissBottomModal()
                    }
                )
            }
            is CardNeverReceivedItem -> NeverReceivedModal(
                absStackViewStateBeingDisplayed.card,
                listBase::onConfirmNeverReceived,
                viewModel::dismissBottomModal
            )
            is CardLostItem -> MarkAsLostModal(
                absStackViewStateBeingDisplayed.card,
                listBase::onConfirmMarkAsLost,
                viewModel::dismissBottomModal,
                absStackViewStateBeingDisplayed.details
            )
            else -> {

            }
        }
    }
    sheetHost.setHeaderContent {
        val dismissModals = { viewModel.dismissModals() }
        when (val cardEventBeingDisplayed = cardEvent) {
            is CardOrderingInfoEvent -> WelraRixInfoModalWithHeader(
                viewModel,
                cardEventBeingDisplayed.data,
                listBase,
                Modifier.padding(padding)
            )
            is CardActivationEvent -> {
                // Keyed on initialInput only, so a new event with the same input keeps the
                // existing activation state.
                val activationState = rememberActivationState(cardEventBeingDisplayed.initialInput)
                var status by activationState.status
                // Watches the local status, so SUCCESS closes all modals whether it came from the
                // event below or from ActivationScreen itself.
                LaunchedEffect(status) {
                    if (status == ActivationStatus.SUCCESS) {
                        dismissModals()
                    }
                }
                // Copies the event's status into the local state only when the event's status
                // changes, not on every recomposition.
                LaunchedEffect(cardEventBeingDisplayed.status) {
                    status = cardEventBeingDisplayed.status
                }
                ActivationScreen(
                    cardEventBeingDisplayed.cardColor,
                    NavigationIcon.Back(viewModel::dismissFullscreenModal),
                    activationState,
                    { numbers ->
                        listBase.onActivateCard(
                            cardEventBeingDisplayed.card,
                            numbers,
                            cardEventBeingDisplayed.activationCode
                        )
                    },
                    { cardEventBeingDisplayed.activationCode?.let { onClose(it) } }
                )
            }
            is CardOnboardingEvent -> {
                TrackScreen("onboarding_card")
                val modifier = Modifier
                    .background(AppTheme.colors.background.primary)
                    .mergedPadding(padding, WindowInsets.systemBars.asPaddingValues())
                CardAdvantages(
                    {
                        // Modals are dismissed before the order is started.
                        dismissModals()
                        listBase.onCardOrdered()
                    },
                    dismissModals,
                    modifier,
                    onDismiss = dismissModals
                )
            }
            is CardStatusEvent -> CardStatusScreen(
                cardEventBeingDisplayed.card,
                dismissModals,
                dismissModals,
                dismissModals,
                Modifier.padding(padding),
                cardEventBeingDisplayed.details
            )
            else -> {

            }
        }
    }

    val controller = rememberSwitchableController()
    val darkThemeEnabled = isSystemInDarkTheme()
    // Restore the status bar icons for the app theme when the screen leaves the composition.
    DisposableEffect(Unit) {
        onDispose {
            controller.setDark(!darkThemeEnabled)
        }
    }
    when (val s = absStackState) {
        is ListState.Loaded -> {
            ScreenContent(
                padding = padding,
                showPlaceholder = s.showPlaceholder,
                list = s.cards,
                showAddButton = s.canAddCard,
                pagerPadding = s.pagerPadding,
                showCloseButton = error,
                onAdd = listBase::onAddCardClicked,
                controller = controller,
                onClick = onClick
            )
        }
        ListState.Loading -> {
            // Resets the status bar icons to the app theme, since no card colour applies while
            // loading.
            SideEffect {
                controller.setDark(!darkThemeEnabled)
            }
            val modifier = Modifier
                .mergedPadding(padding, WindowInsets.systemBars.asPaddingValues())
                .padding(20.dp)
            // No secondary action and no dismiss handler in this state.
            CardAdvantages(listBase::onCardOrdered, {}, modifier, onDismiss = null)
        }
        else -> {

        }
    }
}

@Composable
private fun ScreenContent(
    padding: PaddingValues,
    showPlaceholder: Boolean,
    list: List<CardContainer>,
    showAddButton: Boolean,
    pagerPadding: Int,
    showCloseButton: Boolean,
    onAdd: () -> Unit,
    controller: SwitchableController = rememberSwitchableController(),
    onClick: () -> Unit
) {
    val contentScrollState = rememberScrollState()
    // The page count is read through a lambda, so the pager follows later changes to the list size
    // without recreating its state.
    val pagerState = rememberPagerState(pageCount = { list.size })
    // Null for an empty list or an out-of-range page, which falls through to the theme colours
    // below.
    val currentCardColor = list.getOrNull(pagerState.currentPage)?.data?.cardColor
    // BLACK cards get white content; the listed light cards get shade1. Anything else, including
    // null, uses the theme icon colour.
    val contentColor = when (currentCardColor) {
        CardColor.BLACK -> WhitePalette.white
        CardColor.PINK, CardColor.GREY, CardColor.BLUE, CardColor.GOLD -> GrayPalette.shade1
        else -> AppTheme.colors.icon.primary
    }
    val backgroundColor = currentCardColor?.cardColor() ?: AppTheme.colors.surface.card.primary
    val darkIcons = statusBarDarkIcons(showPlaceholder, list, pagerState)
    // Runs after every successful recomposition, so the status bar follows each page swipe and
    // placeholder change.
    SideEffect { controller.setDark(darkIcons) }
    Column(Modifier.fillMaxSize()) {
        Header(
            contentColor,
            Modifier
                .background(backgroundColor)
                .statusBarsPadding(),
            {
                if (showCloseButton) {
                    CloseButton(contentColor, onClick = { onClick() })
                }
            },
            {
                if (showAddButton) {
                    AddCardButton(onClick = onAdd)
                }
            }
        )
        // An empty list gives the pager zero pages while currentPage stays 0, so this check is
        // what routes it to the empty state. It also covers a list that shrank below the current
        // page. CardsContent indexes the list without a bounds check and depends on this guard.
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
                pagerPadding = pagerPadding,
                statusBarColor = contentColor
            )
        }
    }
}

@Composable
private fun statusBarDarkIcons(
    showPlaceholder: Boolean,
    list: List<CardContainer>,
    pagerState: PagerState,
): Boolean {
    var darkIcons = true
    // Dark icons are the fallback while placeholders are shown or the page has no card. Only a
    // real card's colour decides the value.
    if (!showPlaceholder && pagerState.currentPage in list.indices) {
        darkIcons = list[pagerState.currentPage].data.cardColor.cardColor().isDark()
    }
    return darkIcons
}
