package app.di14

import Wg.b
import app.config.EnvironmentConfig

/**
 * Base URL for BUSINESS_OPS with an "/api/" suffix and no version segment.
 */
internal object BusinessOpsBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): String {
        val config = scope.b<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // A getBaseUrl result H becomes H/api/; a trailing "/" on H doubles the slash.
        return config.getBaseUrl(AppProduct.BUSINESS_OPS) + "/api/"
    }
}
