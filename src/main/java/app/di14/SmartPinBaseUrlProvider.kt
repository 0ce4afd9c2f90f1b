package app.di14

import Wg.b
import app.config.EnvironmentConfig

/**
 * Base URL for SMART_PIN, returned without any path suffix.
 */
internal object SmartPinBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): String {
        val config = scope.b<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // Unlike the sibling providers, nothing is appended to the getBaseUrl result.
        return config.getBaseUrl(AppProduct.SMART_PIN)
    }
}
