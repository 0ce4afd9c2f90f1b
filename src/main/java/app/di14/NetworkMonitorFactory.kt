/*
 * Exposes ConnectivityNetworkMonitor as NetworkMonitor, combining the ConnectivityManager and the
 * BuildVersionProvider taken from the scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.net.ConnectivityManager
import app.common.BuildVersionProvider
import app.common.ConnectivityNetworkMonitor
import app.common.NetworkMonitor

internal object NetworkMonitorFactory : Function2<Scope, ParametersHolder, NetworkMonitor> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): NetworkMonitor {
        // ConnectivityManagerProvider supplies this value and throws a NullPointerException if the
        // system service is unavailable.
        val connectivityManager =
            scope.get(ConnectivityManager::class,
                null,
                null) as ConnectivityManager
        // StateHolderFactory binds this interface to DeviceBuildVersionProvider.
        val buildVersionProvider =
            scope.get(BuildVersionProvider::class,
                null,
                null) as BuildVersionProvider
        return ConnectivityNetworkMonitor(connectivityManager, buildVersionProvider)
    }
}
