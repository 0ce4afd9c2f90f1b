/*
 * Returns the DIRECTORY base URL unchanged from EnvironmentConfig; unlike the benefits, pages and
 * card ordering URLs, no "/api/" suffix is added.
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DirectoryUrlDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(p1: Scope, p2: ParametersHolder): String {
        return p1.get<EnvironmentConfig>().getBaseUrl(AppProduct.DIRECTORY)
    }
}
