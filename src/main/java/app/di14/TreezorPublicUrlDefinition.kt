/*
 * Returns the TREEZOR_PUBLIC base URL unchanged from EnvironmentConfig. Nothing is appended, so
 * the result keeps whatever path the configuration holds.
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TreezorPublicUrlDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(p1: Scope, p2: ParametersHolder): String {
        return p1.get<EnvironmentConfig>()
            .getBaseUrl(AppProduct.TREEZOR_PUBLIC)
    }
}
