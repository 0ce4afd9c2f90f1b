/*
 * Creates the Google Play services fused location client from the Android Application held by
 * Koin; LocationRepositoryProvider resolves this client by class and passes it to
 * LastLocationSource.
 */
package app.di14

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.FusedLocationProviderClient

object LocationClientProvider : (Scope, ParametersHolder) -> FusedLocationProviderClient {
    override fun invoke(scope: Scope, holder: ParametersHolder): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(scope.androidApplication())
    }
}
