/*
 * Turns the Retrofit registered under the BENEFITS_SUBVENTION_FR qualifier into a
 * BenefitRulesService proxy. The refund request API is built from the same named Retrofit, so both
 * share one configuration.
 */
package app.di14

import app.network.vault.BenefitRulesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides BenefitRulesRepository.BenefitRulesService
 * from the Retrofit instance named BENEFITS_SUBVENTION_FR.
 */
internal object BenefitsFileApiProvider : Function2<Scope, ParametersHolder, BenefitRulesRepository.BenefitRulesService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BenefitRulesRepository.BenefitRulesService {
        val qualifier = named("BENEFITS_SUBVENTION_FR")
        // Koin throws at this get if no Retrofit is registered under that qualifier.
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(BenefitRulesRepository.BenefitRulesService::class.java)
    }
}
