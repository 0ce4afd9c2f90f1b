/*
 * Renders the two phases of a card order flow from an OrderCardUiState: an onboarding phase that
 * pages through virtual-card activation and add-to-wallet pages, and an order phase that pages
 * through design, shipping, summary, PIN and physical-conversion steps beneath a shared header. In
 * both phases the page shown is taken from the state's currentPage, and the concrete page or step
 * type picks the screen to draw. Every user action is passed up through callbacks, and neither
 * composable keeps state of its own. Each phase installs its own BackHandler, so back presses
 * follow the phase that is currently composed.
 */
package hr.vellenex.feature.card.add

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.list2.Avatar
import app.payment.card.CardColor as CardDesign
import app.ui.common.clickableRipple
import app.coreui.utils.StaticHorizontalPager
import coreui.toCardSchemeDisplay
import app.card.designchoice.CardDesignChoice
import header.DSHeaderScaffold
import header.HeaderNavigation
import designsystem.compose.utils.LoadingOverlay
import app.theme2.GrayPalette
import physical.ConvertToPhysicalCardScreen
import pin.PinCodeContent
import app.pincode.PinCode
import shipping.CardShippingScreen
import app.ui.sizes.IconSize
import cardorder2.OrderCardSummary
import text.DSText
import theme.AppIcons
import designsystem.theme.AppTheme
import feature.card.virtualactivation.VirtualCardActivation
import app.card.xpay.AddCardToXPayScreen

import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress

/**
 * Shows the onboarding pages that follow an order and forwards wallet, continue and skip actions
 * to the caller.
 */
@Composable
private fun OnBoardStepContent(
    state: OrderCardUiState.OnBoard,
    onAddToXPay: () -> Unit,
    onContinue: () -> Unit,
    onSkip: () -> Unit,
) {
    // Back navigation is swallowed while onboarding is shown.
    BackHandler {}
    // The pager index is matched against state.pages, so currentPage decides which onboarding page
    // is drawn.
    StaticHorizontalPager(state.currentPage, Modifier.systemBarsPadding()) { page ->
        val onBoardPage = state.pages.getOrNull(page) ?: return@StaticHorizontalPager
        when (onBoardPage) {
            is OnBoardPage.VirtualCard ->
                VirtualCardActivation(onBoardPage.card, onContinue, onContinue, onContinue)

            is OnBoardPage.AddToXPay ->
                AddCardToXPayScreen(
                    onBoardPage.card,
                    onBoardPage.state,
                    onAddToXPay,
                    onSkip,
                    onBoardPage.details,
                )
        }
    }
}

/**
 * Draws the order steps under a header whose back and close controls depend on the showBack and
 * showClose flags.
 */
@Composable
private fun OrderStepContent(
    state: OrderCardUiState.Order,
    onDesignSelected: (CardDesign) -> Unit,
    onAddressChanged: (CardOrderShippingAddress) -> Unit,
    onPinEntered: (PinCode) -> Unit,
    onConvertConfirm: () -> Unit,
    onEditAddress: () -> Unit,
    onConfirmOrder: () -> Unit,
    onConvertCancel: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // A back press calls onBack when showBack is set, otherwise onClose when showClose is set.
    // When neither flag is set, the press is consumed and nothing happens.
    BackHandler {
        if (state.showBack) {
            onBack()
        } else if (state.showClose) {
            onClose()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(GrayPalette.Background)
            .statusBarsPadding()
    ) {
        // The header follows the same flags as the BackHandler: the back arrow appears only when
        // showBack is set, and the close action fades in and out with showClose.
        DSHeaderScaffold(
            title = {
                DSText(
                    state.title,
                    Modifier.fillMaxWidth(),
                    style = AppTheme.typography.headline.medium,
                    textAlign = TextAlign.Center,
                )
            },
            navigation = if (state.showBack) HeaderNavigation.Back(onBack) else HeaderNavigation.None,
            actions = {
                AnimatedVisibility(
                    visible = state.showClose,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 20.dp),
                ) {
                    // Tapping this icon calls onClose, the same result a back press gives when
                    // showBack is false.
                    Image(
                        painter = AppIcons.close,
                        contentDescription = null,
                        modifier = Modifier
                            .clickableRipple(onClick = onClose)
                            .size(24.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.icon.primary),
                    )
                }
            },
        )
        StaticHorizontalPager(state.currentPage, Modifier.navigationBarsPadding()) { page ->
            val stepModifier = Modifier.background(AppTheme.colors.surface.secondary)
            // Unlike the onboarding pager, this lookup indexes steps directly, so currentPage must
            // stay within the bounds of steps.
            when (val step = state.steps[page]) {
                is OrderStep.DesignChoice ->
                    CardDesignChoice(
                        step.designs,
                        toCardSchemeDisplay(step.cardScheme),
                        stepModifier,
                        step.selectedIndex,
                        onDesignSelected,
                    )

                is OrderStep.Shipping ->
                    CardShippingScreen(step.address, stepModifier, onAddressChanged)

                is OrderStep.Summary ->
                    OrderCardSummary(step.address, onEditAddress, onConfirmOrder, stepModifier)

                // Pin is matched by equality rather than with is, so it is a single object with no
                // per-step data.
                OrderStep.Pin ->
                    PinCodeContent(onPinEntered, stepModifier, true)

                is OrderStep.PhysicalConversion -> {
                    // The Box lets the loading indicator be stacked over the conversion screen
                    // instead of being laid out after it.
                    Box(Modifier.fillMaxSize()) {
                        LoadingOverlay(step.isLoading) {
                            ConvertToPhysicalCardScreen(
                                step.card,
                                toCardSchemeDisplay(step.cardScheme),
                                onConvertConfirm,
                                onConvertCancel,
                                stepModifier,
                            )
                        }
                        // This is drawn after the overlay, so while isLoading is true the avatar
                        // sits centred on top of the conversion screen.
                        if (step.isLoading) {
                            Avatar(
                                Modifier
                                    .size(IconSize.XLarge.size)
                                    .align(Alignment.Center),
                                AppTheme.colors.surface.primary,
                            ) {}
                        }
                    }
                }
            }
        }
    }
}
