/*
 * Koin definition that yields the cashback service's base URL from the environment configuration
 * resolved in the scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

internal object CashbackBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): String {
        val environmentConfig: EnvironmentConfig = scope.get(EnvironmentConfig::class, null, null)
        // Plain concatenation, so a root R gives R/api/v0/; the parameters holder is ignored.
        return environmentConfig.getBaseUrl(AppProduct.CASHBACK) + "/api/v0/"
    }
}
