/*
 * Shows a multi-step flow for ordering a physical card, driven by the state of OrderFlowViewModel.
 * The public screen gets the view model from Koin and collects its state and one-shot effects. It
 * shows a loading placeholder while the state is Loading and the stepped content once it is
 * Loaded. The stepped content draws a header with a title, a back button and a close button above
 * a pager that picks one composable per step type. Every user action goes up as a callback to a
 * view model method, and the ContinueShopping and LeaveFlow effects are forwarded to the caller's
 * own callbacks.
 */
package app.card.physical

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.back.BackHandler as BackButton
import app.navigation.back.headerScaffold as DSHeaderScaffold
import app.text.Text
import app.ui.common.clickableRipple
import app.pin.PinCodeScreen as PinCodeContent
import app.pincode.PinCode
import app.coreui.utils.StaticHorizontalPager
import app.theme2.GrayPalette
import cardorder2.OrderCardSummary
import welrarix.shipping.CardShippingScreen
import designsystem.compose.utils.LoadingOverlay
import designsystem.theme.Icon2
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.wallet3.TransactionSealing

/**
 * Holds no state of its own and draws only what the Loaded state gives it. Every action leaves
 * through the lambdas, so the caller decides which view model method each one reaches.
 */
@Composable
fun ConvertToPhysicalCard(
    screenState: OrderFlowViewModel.UiState.Loaded,
    onBoardType: ShippingStyle,
    onAddressCompleted: (CardOrderShippingAddress) -> Unit,
    onPinCodeValidated: (PinCode) -> Unit,
    onEditAddressClicked: () -> Unit,
    onOrderClicked: () -> Unit,
    onOnBoardingClicked: () -> Unit,
    onPreviousClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Going to the previous step takes priority over leaving the flow. When both flags are false
    // the handler is still enabled, so it takes the back press and does nothing.
    BackHandler {
        when {
            screenState.canGoPreviousStep -> onPreviousClicked()
            screenState.canLeaveFlow      -> onCancelClicked()
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = GrayPalette.shade9)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole header is hidden while title is null. The fallback to an empty string covers
        // the exit animation, during which the content stays composed after the title has become
        // null.
        AnimatedVisibility(visible = screenState.title != null) {
            DSHeaderScaffold(
                title = {
                    Text(
                        text = screenState.title?.asString() ?: "",
                        style = AppTheme.typography.headline.medium,
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                },
                navigation = if (screenState.canGoPreviousStep) BackButton.Classic(onPreviousClicked) else {
                    // The header arrow uses the same canGoPreviousStep flag as the system back
                    // handler, so the two always agree on whether going back is possible.
                    BackButton.None
                },
                actions = {
                    AnimatedVisibility(
                        visible = screenState.canLeaveFlow,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 20.dp)
                    ) {
                        // This icon has no content description. Tapping it calls onCancelClicked,
                        // the same callback that system back uses when only canLeaveFlow is true.
                        Image(
                            painter = Icon2.Close.painter(),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(color = AppTheme.colors.textPrimary),
                            modifier = Modifier
                                .clickableRipple(onClick = onCancelClicked)
                                .size(24.dp)
                        )
                    }
                }
            )
        }
        // The pager shows the page at currentStep and reads steps by pageIndex, so steps must hold
        // an entry for every index the pager asks for. Step types that match no branch draw an
        // empty page.
        StaticHorizontalPager(screenState.currentStep) { pageIndex ->
            when (val step = screenState.steps[pageIndex]) {
                is OrderFlowViewModel.UiState.Loaded.Step.PhysicalCardOnBoarding -> PhysicalCardOnBoarding(step.card, onBoardType,
                    onOnBoardingClicked, onCancelClicked)
                is OrderFlowViewModel.UiState.Loaded.Step.ShippingAddress -> CardShippingScreen(
                    step.address,
                    onAddressCompleted = onAddressCompleted
                )
                // PinCustomization is matched by equality rather than with is, because it is a
                // single object and not a class with data.
                OrderFlowViewModel.UiState.Loaded.Step.PinCustomization -> {
                    PinCodeContent(
                        onPinCodeValidated
                    )
                }
                is OrderFlowViewModel.UiState.Loaded.Step.Summary -> OrderCardSummary(step.summaryData, onEditAddressClicked, onOrderClicked)
                else -> {}
            }
        }
    }
}

/**
 * Draws the onboarding content under a loading overlay with empty callbacks, plus a centred
 * spinner, so taps do nothing until the state is Loaded.
 */
@Composable
private fun ConvertToPhysicalCardLoading(card: LunchrCard, onBoardType: ShippingStyle) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LoadingOverlay(isLoading = true) {
            PhysicalCardOnBoarding(card,onBoardType, onOnBoardingClicked = {
            }, onCancelClicked = {})
        }
        CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}

@Composable
fun ConvertToPhysicalCardScreen(
    card: LunchrCard,
    onBoardType: ShippingStyle,
    onCardConverted: () -> Unit,
    onConversionCanceled: () -> Unit,
    transactionSealing: TransactionSealing? = null,
) {
    // The card and transactionSealing are passed to the view model's constructor as Koin
    // parameters; a null sealing is passed on as it is.
    val vm =
        koinViewModel<OrderFlowViewModel>(parameters = { parametersOf(card, transactionSealing) })
    vm.observeSharedEvents()
    val state = vm.observeState().collectAsStateWithLifecycle()
    // The effect starts as null, and the LaunchedEffect below runs again each time the collected
    // value changes.
    val sideEffect = vm.observeEffects().collectAsStateWithLifecycle(initialValue = null).value
    LaunchedEffect(sideEffect) {
        if (sideEffect != null) {
            // ContinueShopping maps to the canceled callback and LeaveFlow maps to the converted
            // callback; any other effect is ignored here.
            when (sideEffect) {
                is OrderFlowViewModel.SideEffect.ContinueShopping -> onConversionCanceled()
                is OrderFlowViewModel.SideEffect.LeaveFlow -> onCardConverted()
                else -> {
                    //Do nothing
                }
            }
        }
    }
    val uiState = state.value
    // Loading is compared by equality because it is a single object. A state that is neither
    // Loading nor Loaded draws nothing.
    if (uiState == OrderFlowViewModel.UiState.Loading) {
        ConvertToPhysicalCardLoading(card, onBoardType)
    } else if (uiState is OrderFlowViewModel.UiState.Loaded) {
        // System back and the header back button both reach vm::confirmCardDetails. The close icon and
        // the Dissuade cancel action both reach vm::goToPreviousStep.
        ConvertToPhysicalCard(
            uiState,
            onBoardType,
            onAddressCompleted = vm::submitShippingAddress,
            onPinCodeValidated = { vm.submitPinCode(it.value) },
            onEditAddressClicked = vm::editShippingAddress,
            onOrderClicked = vm::continueFromSummary,
            onOnBoardingClicked = vm::requestLeaveFlow,
            onPreviousClicked = vm::confirmCardDetails,
            onCancelClicked = vm::goToPreviousStep
        )
    }
}

/**
 * Picks the onboarding layout from onBoardType. Only the Dissuade layout gets onCancelClicked; the
 * Classic layout gets only the onboarding click.
 */
@Composable
private fun PhysicalCardOnBoarding(
    card: LunchrCard,
    onBoardType: ShippingStyle,
    onOnBoardingClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    when (onBoardType) {
        ShippingStyle.Dissuade -> PhysicalCardOnBoardingDissuade(onOnBoardingClicked,onCancelClicked, modifier)
        ShippingStyle.Classic -> PhysicalCardOnBoardingClassic(
            card = card,
            modifier = modifier,
            onClick = onOnBoardingClicked
        )
    }
}
