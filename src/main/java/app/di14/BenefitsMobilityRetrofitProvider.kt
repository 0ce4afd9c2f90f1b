package app.di14

import Wg.b
import app.benefits.refund.BenefitRefundRepository
import retrofit2.Retrofit

/**
 * Supplies RefundRequestApi through the "BENEFITS_MOBILITY_FR" Retrofit; the parameters argument
 * is unused.
 */
internal object BenefitsMobilityRetrofitProvider :
    Function2<Wg.a_2, Tg.a_2, BenefitRefundRepository.RefundRequestApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): BenefitRefundRepository.RefundRequestApi {
        // Retrofit.create builds the implementation, so calls use that Retrofit's base URL.
        return scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("BENEFITS_MOBILITY_FR"), null)
            .create(BenefitRefundRepository.RefundRequestApi::class.java)
    }
}
