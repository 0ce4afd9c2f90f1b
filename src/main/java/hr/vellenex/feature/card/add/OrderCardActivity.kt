/*
 * Hosts a card-ordering flow that starts either from an existing card or from order settings. That
 * input is passed in the intent and handed to the view model when it is injected. The view model's
 * state picks which step screen is drawn, and the UI callbacks go straight back into view model
 * methods. The effects stream is read in two places: in composition to choose and open a bottom
 * modal, and from onCreate to end the activity or open a link. The activity returns OK on a back
 * effect and CANCELED when the user leaves through the exit modal or a retry effect.
 */
package hr.vellenex.feature.card.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.common.openInBrowser
import cardorder.CardOrderExitConfirmModal
import cardorder.CardOrderFailedModal
import cardorder.CardOrderSlowOrderModal
import app.base.ui.collectWithLifecycle as collectFlow
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import app.analytics.enableEdgeToEdge
import app.analytics.setLightStatusBarIcons

class OrderCardActivity : ScaffoldActivity() {

    private val viewModel: OrderCardViewModel by inject {
        // If the extra is missing or is not a Needs, the safe cast yields null, so the view model
        // gets a null parameter instead of the activity throwing here.
        parametersOf(intent.getParcelableExtra<Parcelable>(NEEDS_EXTRA) as? OrderCardViewModel.Needs)
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        val orderStep = viewModel.state.collectAsStateWithLifecycle().value
        // Starts as null, so no modal is shown until the first effect is emitted.
        val effect by viewModel.effects.collectAsStateWithLifecycle(null)

        viewModel.observeSharedEvents()

        // Keyed on the effect, so the sheet is opened again each time a new effect value arrives,
        // and a null effect does nothing. The slow-order and failure modals are shown without
        // edge-to-edge rendering, and every other modal with it.
        LaunchedEffect(effect) {
            if (effect != null) {
                scaffoldState.show(
                    skipHalfExpanded = true,
                    rendersEdgeToEdge = when (effect) {
                        is OrderCardEffect.DismissEffect,
                        is OrderCardEffect.FinishEffect,
                            -> false

                        else -> true
                    },
                )
            }
        }

        // Only the three modal effects draw header content here; the effects that leave the screen
        // are handled in onCreate.
        setHeaderContent {
            when (effect) {
                is OrderCardEffect.DismissEffect -> {
                    // Swallows back presses while the modal is shown
                    BackHandler {}
                    CardOrderSlowOrderModal(onConfirmedClicked = viewModel::dismissError)
                }

                is OrderCardEffect.FinishEffect -> {
                    // Back presses are swallowed, so the failure modal can only be closed through
                    // its button.
                    BackHandler {}
                    // The sheet is dismissed before the order restarts, so the modal does not stay
                    // over the restarted step.
                    CardOrderFailedModal(onConfirmedClicked = {
                        scaffoldState.dismissBottomModal()
                        viewModel.restartOrder()
                    })
                }

                is OrderCardEffect.CloseEffect -> CardOrderExitConfirmModal(
                    onConfirmedClicked = ::leaveFlowAsCancel,
                    onCancelClicked = scaffoldState::dismissBottomModal,
                )

                else -> {}
            }
        }

        // The content key is the state's class, so updates within the same step type recompose in
        // place. Only a change of step type slides the new screen in from the right while the old
        // one leaves to the left.
        AnimatedContent(
            targetState = orderStep,
            transitionSpec = {
                slideInHorizontally { width -> width } togetherWith slideOutHorizontally { width -> -width }
            },
            contentKey = { it.javaClass },
            label = "Animated transition between Order steps",
        ) { step ->
            when (val currentStep = step) {
                is OrderFlowState.OnBoardSteps -> OnBoardStep(
                    step = currentStep,
                    onCardConvertedToPhysicalFlowFinished = viewModel::finish,
                    onXPaySetup = viewModel::nextStep,
                    onCardConversionCanceled = viewModel::continueToPin,
                )

                is OrderFlowState.OrderSteps -> OrderStep(
                    step = currentStep,
                    onDesignSelected = viewModel::selectDesign,
                    onAddressCompleted = viewModel::submitShippingAddress,
                    onPinSetup = viewModel::submitPin,
                    onTosClicked = viewModel::openCgps,
                    onEditAddressClicked = viewModel::showDeliveryAddress,
                    onSummaryValidated = viewModel::confirmSummary,
                    onCreateAndActivateCardClicked = viewModel::placeOrder,
                    onPreviousClicked = viewModel::previousStep,
                    onCancelClicked = viewModel::cancelOrder,
                )

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setLightStatusBarIcons(true)
        // Reacts only to the effects that end the screen or open a link; all other effects fall
        // through to the empty branch.
        collectFlow(viewModel.effects) { effect ->
            when (effect) {
                is OrderCardEffect.BackEffect -> confirmAndFinish()

                is OrderCardEffect.OpenUrlEffect -> openInBrowser(effect.url, this)

                is OrderCardEffect.RetryEffect -> leaveFlowAsCancel()

                else -> {}
            }
        }
    }

    /**
     * Also serves as the confirm action of the exit modal.
     */
    private fun leaveFlowAsCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun confirmAndFinish() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val NEEDS_EXTRA = "NEEDS_EXTRA"

        /**
         * Both factories build the same intent and differ only in which Needs variant is stored
         * under the shared extra key; that variant is what the view model receives at injection.
         */
        fun createIntentForCard(context: Context, card: LunchrCard): Intent {
            return Intent(context, OrderCardActivity::class.java)
                .putExtra(NEEDS_EXTRA, OrderCardViewModel.Needs.OnBoardCard(card))
        }

        fun createIntentForSettings(context: Context, settings: OrderSettings): Intent {
            return Intent(context, OrderCardActivity::class.java)
                .putExtra(NEEDS_EXTRA, OrderCardViewModel.Needs.OrderCard(settings))
        }
    }
}
