/*
 * Wraps the Android context registered with Koin in an ApplicationInformation.
 * scope.androidContext() throws if Koin was started without an Android context.
 */
package app.di14

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.ApplicationInformation

internal object ContextHolderFactory : Function2<Scope, ParametersHolder, ApplicationInformation> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ApplicationInformation =
        ApplicationInformation(
            context = scope.androidContext()
        )
}
