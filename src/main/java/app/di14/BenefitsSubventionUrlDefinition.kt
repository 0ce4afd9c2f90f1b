/*
 * Builds the BENEFITS_SUBVENTION_FR URL by appending "/api/" to the base URL that
 * EnvironmentConfig returns for that product, so base B gives B/api/.
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BenefitsSubventionUrlDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(p1: Scope, p2: ParametersHolder): String {
        return p1.get<EnvironmentConfig>()
            .getBaseUrl(AppProduct.BENEFITS_SUBVENTION_FR) + "/api/"
    }
}
