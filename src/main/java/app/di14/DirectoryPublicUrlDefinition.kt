/*
 * Returns the DIRECTORY_PUBLIC base URL exactly as EnvironmentConfig gives it; unlike the benefits
 * and pages URLs, no "/api/" is appended.
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DirectoryPublicUrlDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(p1: Scope, p2: ParametersHolder): String {
        return p1.get<EnvironmentConfig>().getBaseUrl(AppProduct.DIRECTORY_PUBLIC)
    }
}
