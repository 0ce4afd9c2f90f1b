package app.di14

import context.androidContext
import parameter.ParametersHolder
import scope.Scope
import app.common.ApplicationInformation

/**
 * ApplicationInformation is given the scope's Android context, with no other dependencies.
 */
internal object ContextHolderFactory : Function2<Scope, ParametersHolder, ApplicationInformation> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ApplicationInformation =
        ApplicationInformation(
            context = scope.androidContext()
        )
}
