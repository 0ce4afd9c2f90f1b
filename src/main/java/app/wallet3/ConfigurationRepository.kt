/*
 * Exposes the remote configuration as a nullable StateFlow and a Flow, a network refresh, and a
 * wallet URL builder whose result is nullable.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.result.Result2

interface ConfigurationRepository {
    val configurationState: StateFlow<Configuration?>
    suspend fun refreshConfiguration(): Result2<NetworkError, Unit>
    fun buildWalletUrl(walletId: String): String?
    val configurationFlow: Flow<Configuration?>
}
