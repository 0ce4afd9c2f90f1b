/*
 * Koin definition that yields the social service base URL from the scope's environment
 * configuration.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

internal object SocialBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): String {
        val environmentConfig: EnvironmentConfig = scope.get(EnvironmentConfig::class, null, null)
        // A root R gives R/api/; the parameters holder is ignored.
        return environmentConfig.getBaseUrl(AppProduct.SOCIAL) + "/api/"
    }
}
