/*
 * Koin definition that yields the company service's base URL from the environment configuration in
 * the scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

internal object CompanyBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): String {
        val environmentConfig: EnvironmentConfig = scope.get(EnvironmentConfig::class, null, null)
        // Unversioned path: a root R gives R/api/, unlike the cashback and engagement URLs.
        return environmentConfig.getBaseUrl(AppProduct.COMPANY) + "/api/"
    }
}
