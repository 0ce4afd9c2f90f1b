package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

/**
 * Base URL for PLACES with an "/api/" suffix and no version segment.
 */
internal object PlacesBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String {
        val config = scope.get<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // A getBaseUrl result H becomes H/api/; a trailing "/" on H doubles the slash.
        return config.getBaseUrl(AppProduct.PLACES) + "/api/"
    }
}
