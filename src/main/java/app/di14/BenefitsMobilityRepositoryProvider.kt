/*
 * Assembles the refund repository, imported here under the alias BenefitsMobilityRepository, from
 * the ResponseWrapper and the RefundRequestApi registered under the BENEFITS_MOBILITY_FR
 * qualifier.
 */
package app.di14

import app.benefits.refund.BenefitRefundRepository as BenefitsMobilityRepository
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Provides BenefitsMobilityRepository.
 * Takes the ResponseWrapper and the BenefitsMobilityApi named BENEFITS_MOBILITY_FR.
 */
internal object BenefitsMobilityRepositoryProvider : Function2<Scope, ParametersHolder, BenefitsMobilityRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BenefitsMobilityRepository {
        // Unlike the unqualified lookups, this needs a RefundRequestApi definition under that
        // exact name, or Koin fails to resolve it.
        val api = p1.get<BenefitsMobilityRepository.RefundRequestApi>(named("BENEFITS_MOBILITY_FR"))
        val responseWrapper = p1.get<ResponseWrapper>()
        return BenefitsMobilityRepository(responseWrapper, api)
    }
}
