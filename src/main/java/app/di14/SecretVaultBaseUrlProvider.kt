package app.di14

import Wg.b
import app.config.EnvironmentConfig

/**
 * Base URL for SECRET_VAULT, following the same "/api/v0/" pattern as FILES_VAULT.
 */
internal object SecretVaultBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): String {
        val config = scope.b<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // A getBaseUrl result H becomes H/api/v0/; a trailing "/" on H doubles the slash.
        return config.getBaseUrl(AppProduct.SECRET_VAULT) + "/api/v0/"
    }
}
