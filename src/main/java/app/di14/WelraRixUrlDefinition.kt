/*
 * Builds the URL registered as CARD_ORDERING by appending "/api/" to that product's base URL, so a
 * base B becomes B/api/.
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WelraRixUrlDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(p1: Scope, p2: ParametersHolder): String {
        return p1.get<EnvironmentConfig>().getBaseUrl(AppProduct.CARD_ORDERING) + "/api/"
    }
}
