package app.di14

import Wg.b
import app.config.EnvironmentConfig

internal object CorporateCoreBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): String {
        val environmentConfig: EnvironmentConfig = scope.b(EnvironmentConfig::class, null, null)
        // Base "X" becomes "X/api/"; the final "/" keeps Retrofit's base URL valid.
        return environmentConfig.getBaseUrl(AppProduct.CORPORATE_CORE) + "/api/"
    }
}
