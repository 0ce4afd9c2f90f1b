/*
 * Gets the platform ConnectivityManager system service from the Android context registered with
 * Koin.
 */
package app.di14

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.net.ConnectivityManager

internal object ConnectivityManagerProvider : Function2<Scope, ParametersHolder, ConnectivityManager> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ConnectivityManager {
        val systemService =
            scope.androidContext().getSystemService(
                ConnectivityManager::class.java)
        // The !! turns a null system service into a NullPointerException when the binding
        // resolves, instead of exposing a nullable value.
        return systemService!!
    }
}
