/*
 * Koin definition that yields the engagement service base URL from the environment configuration
 * in the scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

internal object EngagementBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): String {
        val environmentConfig: EnvironmentConfig = scope.get(EnvironmentConfig::class, null, null)
        // Version 1 path: a root R gives R/api/v1/; the parameters holder is unused.
        return environmentConfig.getBaseUrl(AppProduct.ENGAGEMENT) + "/api/v1/"
    }
}
