package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

/**
 * Base URL for SMART_PIN, returned without any path suffix.
 */
internal object SmartPinBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String {
        val config = scope.get<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // Unlike the sibling providers, nothing is appended to the getBaseUrl result.
        return config.getBaseUrl(AppProduct.SMART_PIN)
    }
}
