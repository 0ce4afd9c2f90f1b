package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.config.EnvironmentConfig

/**
 * Base URL for SECRET_VAULT, following the same "/api/v0/" pattern as FILES_VAULT.
 */
internal object SecretVaultBaseUrlProvider : Function2<Scope, ParametersHolder, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String {
        val config = scope.get<EnvironmentConfig>(EnvironmentConfig::class, null, null)
        // A getBaseUrl result H becomes H/api/v0/; a trailing "/" on H doubles the slash.
        return config.getBaseUrl(AppProduct.SECRET_VAULT) + "/api/v0/"
    }
}
