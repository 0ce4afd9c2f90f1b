/*
 * Contract that turns the wallet view model's State into the OperationsUiState the screen draws.
 */
package hr.vellenex.wallet.multi

import app.payments.operations.OperationsUiState

interface MultiWalletStateMapper {

    fun getInitialState(): OperationsUiState

    suspend fun reduce(viewModelState: MultiWalletViewModel.State): OperationsUiState
}
