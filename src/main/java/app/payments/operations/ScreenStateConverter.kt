package app.payments.operations

/**
 * Maps the view model's internal state to what the screen renders.
 */
interface ScreenStateConverter {
    fun toUiState(viewModelState: OperationsState): OperationsUiState
}

/** The operations view model's own state, under the name that the converters and the view model use. */
typealias OperationsState = OperationsViewModel.State
