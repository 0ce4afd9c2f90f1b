/*
 * Yields the corporate core base URL for Koin, read from the scope's environment configuration.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

internal object CorporateCoreBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): String {
        val environmentConfig: EnvironmentConfig = scope.get(EnvironmentConfig::class, null, null)
        // No slash check is made, so a root that already ends in "/" would produce a double slash.
        return environmentConfig.getBaseUrl(AppProduct.CORPORATE_CORE) + "/api/"
    }
}
