package app.di14

import app.common.UriHelper

object EmptyServiceFactory : (Wg.a_2, Tg.a_2) -> UriHelper {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): UriHelper {
        // A new UriHelper on every call, and neither argument is read.
        return UriHelper()
    }
}
