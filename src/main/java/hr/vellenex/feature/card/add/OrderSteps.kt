/*
 * Draws the two phases of a card order as horizontal pagers whose page follows the state's
 * currentStep. OrderStep shows the setup pages (design, PIN, address, summary, creation) under a
 * header and turns user input into callbacks. OnBoardStep shows the later offers with no header.
 * Back and close follow the state's canGoPreviousStep and canLeaveFlow flags, which both the
 * system back and the header read.
 */
package hr.vellenex.feature.card.add

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.card.designchoice.CardDesignChoice
import app.card.physical.ConvertToPhysicalCardScreen
import app.card.xpay.AddCardToXPayScreen
import app.coreui.utils.StaticHorizontalPager
import app.coreui.utils.toCardSchemeDisplay
import app.navigation.back.HeaderAlignment
import app.navigation.back.headerScaffold
import app.payment.card.CardColor
import app.pin.PinCodeScreen
import app.text.text
import app.ui.common.clickableRipple
import cardorder2.OrderCardSummary
import designsystem.compose.utils.LoadingOverlay
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import feature.card.virtualactivation.VirtualCardActivation
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import welrarix.shipping.CardShippingScreen
import app.navigation.back.BackHandler as HeaderNavigation

/** The steps after the order, one page each: the phone wallet offer and the physical card conversion. */
@Composable
fun OnBoardStep(
    step: OrderFlowState.OnBoardSteps,
    onCardConvertedToPhysicalFlowFinished: () -> Unit,
    onXPaySetup: () -> Unit,
    onCardConversionCanceled: () -> Unit,
) {
    // These steps have no header, and back is swallowed.
    BackHandler {}
    // A page with no entry in steps draws nothing because of the early return; the XPay page
    // routes all three of its outcomes to onXPaySetup, so each of them continues the same way.
    StaticHorizontalPager(step.currentStep, Modifier.systemBarsPadding()) { page ->
        when (val action = step.steps.getOrNull(page) ?: return@StaticHorizontalPager) {
            is OnBoardAction.XPay -> AddCardToXPayScreen(action.card, onXPaySetup, onXPaySetup, onXPaySetup)

            is OnBoardAction.ConvertToPhysicalCard -> ConvertToPhysicalCardScreen(
                action.card,
                action.onBoardType,
                onCardConvertedToPhysicalFlowFinished,
                onCardConversionCanceled,
                action.transactionSealing,
            )
        }
    }
}

/** The ordering steps under a header with the step's title, back while a previous step exists and close while the flow may be left. */
@Composable
fun OrderStep(
    step: OrderFlowState.OrderSteps,
    onDesignSelected: (CardColor) -> Unit,
    onAddressCompleted: (CardOrderShippingAddress) -> Unit,
    onPinSetup: (String) -> Unit,
    onTosClicked: () -> Unit,
    onEditAddressClicked: () -> Unit,
    onSummaryValidated: () -> Unit,
    onCreateAndActivateCardClicked: () -> Unit,
    onPreviousClicked: () -> Unit,
    onCancelClicked: () -> Unit,
) {
    // System back goes to the previous step when one exists, else cancels when leaving is allowed,
    // and otherwise does nothing.
    BackHandler {
        if (step.canGoPreviousStep) onPreviousClicked() else if (step.canLeaveFlow) onCancelClicked()
    }
    // The column pads for the status bar and the pager below pads for the navigation bar, so
    // together they clear both system bars.
    Column(Modifier.fillMaxSize().background(AppTheme.colors.background.primary).statusBarsPadding()) {
        // HeaderNavigation is the header's BackHandler, imported under another name because the
        // androidx BackHandler used above has the same simple name; the header's arrow and close
        // use the same flags as the system back.
        headerScaffold(
            alignment = HeaderAlignment.Center,
            title = { text(step.title, style = AppTheme.typography.headline.medium) },
            navigation = if (step.canGoPreviousStep) HeaderNavigation.Classic(onPreviousClicked) else HeaderNavigation.None,
            actions = {
                if (step.canLeaveFlow) {
                    // padding comes before clickableRipple, so the 20dp end gap cannot be tapped;
                    // the tappable area is the 24dp icon.
                    Image(
                        painter = Icon2.Close.painter(),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 20.dp).clickableRipple(onClick = onCancelClicked).size(24.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.text.primary),
                    )
                }
            },
        )
        // steps is read with its index operator, with no fallback for a page it lacks, unlike
        // OnBoardStep.
        StaticHorizontalPager(step.currentStep, Modifier.navigationBarsPadding()) { page ->
            when (val setup = step.steps[page]) {
                is CardSetupState.DesignChoices -> CardDesignChoice(
                    setup.designs,
                    setup.scheme.toCardSchemeDisplay(),
                    initialIndex = setup.initialDesign,
                    onClick = onDesignSelected,
                )

                // PinSetup is matched as a single object; the screen's result is unwrapped to its
                // value string before it reaches onPinSetup.
                CardSetupState.PinSetup -> PinCodeScreen({ onPinSetup(it.value) }, autoFocus = true)

                is CardSetupState.DeliveringAddress -> CardShippingScreen(setup.previousAddress, onAddressCompleted = onAddressCompleted)

                is CardSetupState.PhysicalOrderSummary -> OrderCardSummary(setup.summaryData, onEditAddressClicked, onSummaryValidated)

                is CardSetupState.CreateAndActivate -> LoadingOverlay(setup.orderInProgress) {
                    // The activation page is wrapped in a LoadingOverlay driven by
                    // orderInProgress.
                    VirtualCardActivation(setup.design, setup.scheme.toCardSchemeDisplay(), onTosClicked, onCreateAndActivateCardClicked)
                }
            }
        }
    }
}
