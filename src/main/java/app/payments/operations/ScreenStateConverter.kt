package app.payments.operations

/**
 * Maps the view model's internal state to what the screen renders.
 */
interface ScreenStateConverter {
    fun toUiState(viewModelState: OperationsState): OperationsUiState
}
