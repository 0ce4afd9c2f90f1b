/*
 * Holds the step list of either flow and the current index. stepCount is taken from the list size
 * when the state is built.
 */
package hr.vellenex.feature.card.add

sealed class OrderFlowState(val stepCount: Int) {
    data class OnBoardSteps(
        val currentStep: Int,
        val steps: List<OnBoardAction>
    ) : OrderFlowState(steps.size)

    data class OrderSteps(
        val title: String,
        val canGoPreviousStep: Boolean,
        val canLeaveFlow: Boolean,
        val currentStep: Int,
        val steps: List<CardSetupState>
    ) : OrderFlowState(steps.size)
}
