/*
 * Turns each emitted connection state into composer and presence state in the view model's
 * uiState. Sending is enabled only while Connected or Reconnecting, and the single status becomes
 * Online or Offline to match.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import tu.ConnectionState

internal class ConnectionStateCollector(
    private val viewModel: MessagingViewModelImpl,
) : FlowCollector<ConnectionState> {

    override suspend fun emit(value: ConnectionState) {
        applyConnectionState(value)
    }

    private suspend fun applyConnectionState(connectionState: ConnectionState) {
        val canSend =
            connectionState in arrayOf(ConnectionState.Connected, ConnectionState.Reconnecting)
        // The composer is copied from the current value before update, so only isSendEnabled
        // changes.
        val composerState =
            viewModel.uiState.value.composer.copy(isSendEnabled = canSend)
        viewModel.uiState.update {
            it.copy(
                composer = composerState,
                statuses = listOf(if (canSend) ChatUserState.Status.Online else ChatUserState.Status.Offline),
            )
        }
    }

}
