/*
 * Returns a new InputValidator on each invocation and takes nothing from the scope or the supplied
 * parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.InputValidator

internal object DefaultStateFactory : Function2<Scope, ParametersHolder, InputValidator> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): InputValidator =
        InputValidator()
}
