/*
 * Returns a new EmailValidator on each invocation, with no dependencies taken from the scope or
 * the parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.EmailValidator

internal object PlainFactory : Function2<Scope, ParametersHolder, EmailValidator> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): EmailValidator =
        EmailValidator()
}
