/*
 * Builds the BENEFITS_MOBILITY_FR URL by appending "/api/" to the environment's base URL for that
 * product, so a base B becomes B/api/.
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BenefitsMobilityUrlDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(p1: Scope, p2: ParametersHolder): String {
        return p1.get<EnvironmentConfig>().getBaseUrl(AppProduct.BENEFITS_MOBILITY_FR) + "/api/"
    }
}
