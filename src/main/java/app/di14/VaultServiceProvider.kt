package app.di14

import app.network.vault.BenefitRulesRepository
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides BenefitRulesRepository.
 * Takes its BenefitRulesService as first arg.
 */
internal object VaultServiceProvider : Function2<Scope, ParametersHolder, BenefitRulesRepository> {
    /**
     * The rules service is resolved unqualified, so the default BenefitRulesService definition is
     * used, not a named one.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): BenefitRulesRepository = BenefitRulesRepository(p1.get<BenefitRulesRepository.BenefitRulesService>(), p1.get<ResponseWrapper>())
}
