package app.di14

import Wg.b
import com.google.android.gms.location.FusedLocationProviderClient
import app.remote.LastLocationSource
import app.remote.LocationProvider

object LocationRepositoryProvider : (Wg.a_2, Tg.a_2) -> LocationProvider {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): LocationProvider {
        // The first argument asks for the same FusedLocationProviderClient that LocationClientProvider returns.
        return LastLocationSource(scope.b(FusedLocationProviderClient::class, null, null), Dg.b_2.a(scope))
    }
}
