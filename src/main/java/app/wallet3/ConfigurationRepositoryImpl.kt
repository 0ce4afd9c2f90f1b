/*
 * Caches the configuration from the service in a StateFlow that starts as null. Collecting
 * configurationFlow fetches first if nothing is cached yet, and buildWalletUrl reads the cached
 * value synchronously.
 */
package app.wallet3

import app.remote.ConfigurationRepository as ConfigurationService
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import app.result.Ok
import app.result.Result2
import result.discardValue

class ConfigurationRepositoryImpl(
    private val configurationService: ConfigurationService
) : ConfigurationRepository {
    override val configurationState = MutableStateFlow<Configuration?>(null)
    /**
     * onStart finishes before the StateFlow is collected, so after a successful refresh the new
     * configuration is the first value seen; after a failed one the collector gets null.
     */
    override val configurationFlow: Flow<Configuration?> = configurationState.onStart {
        if (configurationState.value == null) {
            refreshConfiguration()
        }
    }.distinctUntilChanged()

    /**
     * Every #{uuid} in the template is replaced by walletId; missing configuration, urls or
     * template gives null.
     */
    override fun buildWalletUrl(walletId: String): String? {
        return configurationState.value?.urls?.walletGiftWebApp?.replace("#{uuid}", walletId)
    }

    override suspend fun refreshConfiguration(): Result2<NetworkError, Unit> {
        val result = configurationService.fetchConfiguration()
        if (result is Ok) {
            this@ConfigurationRepositoryImpl.configurationState.emit(result.value)
        }
        return result.discardValue()
    }
}
