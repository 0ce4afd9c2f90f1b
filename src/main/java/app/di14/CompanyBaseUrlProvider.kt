package app.di14

import Wg.b
import app.config.EnvironmentConfig

internal object CompanyBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): String {
        val environmentConfig: EnvironmentConfig = scope.b(EnvironmentConfig::class, null, null)
        // Retrofit needs the trailing "/"; base "X" becomes "X/api/" here.
        return environmentConfig.getBaseUrl(AppProduct.COMPANY) + "/api/"
    }
}
