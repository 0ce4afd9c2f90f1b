/*
 * Returns a new UriHelper on each invocation and takes no dependencies from the scope or the
 * parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.UriHelper

object EmptyServiceFactory : (Scope, ParametersHolder) -> UriHelper {
    override fun invoke(scope: Scope, holder: ParametersHolder): UriHelper {
        return UriHelper()
    }
}
