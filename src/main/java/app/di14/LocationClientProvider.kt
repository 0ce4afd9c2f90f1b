package app.di14

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.FusedLocationProviderClient

object LocationClientProvider : (Wg.a_2, Tg.a_2) -> FusedLocationProviderClient {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): FusedLocationProviderClient {
        // The result depends on scope alone, and holder is never read.
        return LocationServices.getFusedLocationProviderClient(Dg.b_2.a(scope))
    }
}
