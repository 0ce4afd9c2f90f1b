package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

/**
 * Base URL for the FILES_VAULT product with the "/api/v0/" suffix.
 */
internal object VaultBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String {
        val config = scope.get<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // Plain concatenation: a getBaseUrl result H becomes H/api/v0/, so H ending in "/" gives a
        // double slash.
        return config.getBaseUrl(AppProduct.FILES_VAULT) + "/api/v0/"
    }
}
