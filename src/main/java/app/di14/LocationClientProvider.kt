package app.di14

import com.google.android.gms.location.LocationServices
import x3.b_2

object LocationClientProvider : (Wg.a_2, Tg.a_2) -> b_2 {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): b_2 {
        // The result depends on scope alone, and holder is never read.
        return LocationServices.a(Dg.b_2.a(scope))
    }
}
