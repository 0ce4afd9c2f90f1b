/*
 * Binds the Logger companion object itself, so anything that injects Logger.Companion receives
 * that single object whatever the scope.
 */
package app.di14

import app.logging.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConstantProviderFactory : Function2<Scope, ParametersHolder, Logger.Companion> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): Logger.Companion =
        Logger.Companion
}
