/*
 * Provides LocationProvider as a LastLocationSource built from two inputs, in this argument order:
 * the fused location client, resolved by class, and the Android Application taken from the scope.
 */
package app.di14

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.android.gms.location.FusedLocationProviderClient
import app.remote.LastLocationSource
import app.remote.LocationProvider

object LocationRepositoryProvider : (Scope, ParametersHolder) -> LocationProvider {
    override fun invoke(scope: Scope, holder: ParametersHolder): LocationProvider {
        // The first argument asks for the same FusedLocationProviderClient that LocationClientProvider returns.
        return LastLocationSource(scope.get(FusedLocationProviderClient::class, null, null), scope.androidApplication())
    }
}
