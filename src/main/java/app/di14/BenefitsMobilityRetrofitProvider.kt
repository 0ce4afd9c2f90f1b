/*
 * Produces the refund request API as a Retrofit proxy built from the Retrofit registered under the
 * "BENEFITS_MOBILITY_FR" qualifier. The parameters argument is never read.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.benefits.refund.BenefitRefundRepository
import retrofit2.Retrofit

internal object BenefitsMobilityRetrofitProvider :
    Function2<Scope, ParametersHolder, BenefitRefundRepository.RefundRequestApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): BenefitRefundRepository.RefundRequestApi {
        // Koin throws if no Retrofit carries this qualifier.
        return scope.get<Retrofit>(Retrofit::class, named("BENEFITS_MOBILITY_FR"), null)
            .create(BenefitRefundRepository.RefundRequestApi::class.java)
    }
}
