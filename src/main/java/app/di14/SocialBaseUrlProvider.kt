package app.di14

import Wg.b
import app.config.EnvironmentConfig

internal object SocialBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): String {
        val environmentConfig: EnvironmentConfig = scope.b(EnvironmentConfig::class, null, null)
        // Retrofit needs a base URL ending in "/"; base "X" becomes "X/api/".
        return environmentConfig.getBaseUrl(AppProduct.SOCIAL) + "/api/"
    }
}
