/*
 * Returns a new UpgradeRequiredInterceptor on each call; it neither looks anything up in the scope
 * nor reads the parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.UpgradeRequiredInterceptor

internal object EmptyServiceProvider : Function2<Scope, ParametersHolder, UpgradeRequiredInterceptor> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): UpgradeRequiredInterceptor {
        return UpgradeRequiredInterceptor()
    }
}
