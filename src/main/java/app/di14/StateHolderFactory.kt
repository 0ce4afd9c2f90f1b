/*
 * Binds BuildVersionProvider to a new DeviceBuildVersionProvider. NetworkMonitorFactory resolves
 * this binding when it builds its monitor.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.BuildVersionProvider
import app.common.DeviceBuildVersionProvider

internal object StateHolderFactory : Function2<Scope, ParametersHolder, BuildVersionProvider> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): BuildVersionProvider =
        DeviceBuildVersionProvider()
}
