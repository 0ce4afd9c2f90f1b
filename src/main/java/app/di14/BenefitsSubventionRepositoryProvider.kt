/*
 * Wires RefundRequestRepository2 from the ResponseWrapper and the RefundRequestApi resolved by the
 * BENEFITS_SUBVENTION_FR qualifier. The constructor takes the wrapper first, the reverse of the
 * order in which the values are fetched.
 */
package app.di14

import app.benefits.refund.RefundRequestRepository2
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Provides RefundRequestRepository2.
 * Takes the ResponseWrapper and the RefundRequestApi named BENEFITS_SUBVENTION_FR.
 */
internal object BenefitsSubventionRepositoryProvider : Function2<Scope, ParametersHolder, RefundRequestRepository2> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RefundRequestRepository2 {
        val api = p1.get<RefundRequestRepository2.RefundRequestApi>(named("BENEFITS_SUBVENTION_FR"))
        val responseWrapper = p1.get<ResponseWrapper>()
        return RefundRequestRepository2(responseWrapper, api)
    }
}
