/*
 * Creates the RefundRequestRepository2 API proxy from the Retrofit registered as
 * BENEFITS_SUBVENTION_FR. The benefit rules service is built from that same named instance.
 */
package app.di14

import app.benefits.refund.RefundRequestRepository2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides RefundRequestRepository2.RefundRequestApi
 * from the Retrofit instance named BENEFITS_SUBVENTION_FR.
 */
internal object BenefitsSubventionApiProvider : Function2<Scope, ParametersHolder, RefundRequestRepository2.RefundRequestApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RefundRequestRepository2.RefundRequestApi {
        val qualifier = named("BENEFITS_SUBVENTION_FR")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        // Retrofit.create needs an interface type. It returns a proxy whose calls go through this
        // Retrofit's base URL and converters.
        return retrofit.create(RefundRequestRepository2.RefundRequestApi::class.java)
    }
}
