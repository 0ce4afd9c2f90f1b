package app.di14

import Wg.b
import app.config.EnvironmentConfig

/**
 * Base URL for the FILES_VAULT product with the "/api/v0/" suffix.
 */
internal object VaultBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): String {
        val config = scope.b<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // Plain concatenation: a getBaseUrl result H becomes H/api/v0/, so H ending in "/" gives a
        // double slash.
        return config.getBaseUrl(AppProduct.FILES_VAULT) + "/api/v0/"
    }
}
