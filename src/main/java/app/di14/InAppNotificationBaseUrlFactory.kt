/*
 * Produces a URL string by taking the EnvironmentConfig base URL for
 * AppProduct.IN_APP_NOTIFICATION and appending "/api/v0/", so a base of B yields "B/api/v0/".
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InAppNotificationBaseUrlFactory : Function2<Scope, ParametersHolder, String> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String {
        val environmentConfig: EnvironmentConfig = scope.get(EnvironmentConfig::class, null, null)
        return environmentConfig.getBaseUrl(AppProduct.IN_APP_NOTIFICATION) + "/api/v0/"
    }
}
