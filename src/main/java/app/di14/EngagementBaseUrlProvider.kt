package app.di14

import Wg.b
import app.config.EnvironmentConfig

internal object EngagementBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): String {
        val environmentConfig: EnvironmentConfig = scope.b(EnvironmentConfig::class, null, null)
        // The trailing "/" is required by Retrofit; base "X" yields "X/api/v1/".
        return environmentConfig.getBaseUrl(AppProduct.ENGAGEMENT) + "/api/v1/"
    }
}
