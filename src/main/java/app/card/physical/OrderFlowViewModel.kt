/*
 * Declares the contract for a multi-step card order screen, with no logic of its own. The UI reads
 * a StateFlow of UiState, either Loading or Loaded with the step list and current position, plus a
 * SharedFlow of one-off side effects. The abstract action methods are the inputs an implementation
 * turns into new state or effects.
 */
package app.card.physical

import app.common.StringValue
import app.profile.BaseViewModel
import cardorder2.OrderCardSummaryData
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OrderFlowViewModel : BaseViewModel() {

    abstract fun observeState(): StateFlow<UiState>
    abstract fun observeEffects(): SharedFlow<SideEffect>

    abstract fun submitPinCode(pinCode: String)

    abstract fun continueFromSummary()

    abstract fun requestLeaveFlow()

    abstract fun editShippingAddress()

    abstract fun goToPreviousStep()

    abstract fun confirmCardDetails()

    abstract fun submitShippingAddress(address: CardOrderShippingAddress)

    /**
     * Both effects are plain classes rather than objects, so each emitted instance is distinct by
     * identity.
     */
    sealed interface SideEffect {
        class LeaveFlow : SideEffect
        class ContinueShopping : SideEffect
    }

    sealed interface UiState {
        data object Loading : UiState
        /**
         * currentStep is a bare Int beside steps, and the type does not check it against the list
         * size.
         */
        data class Loaded(
            val steps: List<Step>,
            val title: StringValue?,
            val currentStep: Int,
            val canLeaveFlow: Boolean,
            val canGoPreviousStep: Boolean
        ) : UiState {

            /**
             * Each step carries only the data its screen needs, and PinCustomization carries none.
             */
            sealed interface Step {
                data class PhysicalCardOnBoarding(
                    val card: LunchrCard,
                ) : Step

                data class ShippingAddress(
                    val address: CardOrderShippingAddress,
                ) : Step

                data object PinCustomization : Step

                data class Summary(
                    val summaryData: OrderCardSummaryData
                ) : Step
            }
        }
    }

}
