/*
 * Provides PageService as a PortalPageRepository that combines the portal repository, program
 * service, benefit rules, wallet and article repositories, and a feature checker.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.vault.BenefitRulesRepository
import app.network.vault.PortalRepository
import app.wallet3.ArticleRepository
import app.wallet3.PageService
import app.wallet3.PortalPageRepository
import app.wallet3.ProgramService
import app.wallet3.WalletRepository
import feature.flags.FeatureChecker

object CompositeSourceDefinition : (Scope, ParametersHolder) -> PageService {
    override fun invoke(scope: Scope, holder: ParametersHolder): PageService {
        // Each of the six dependencies is resolved by class alone, so a missing definition for any
        // one of them makes the whole PageService lookup fail.
        return PortalPageRepository(
            scope.get(PortalRepository::class, null, null),
            scope.get(ProgramService::class, null, null),
            scope.get(BenefitRulesRepository::class, null, null),
            scope.get(WalletRepository::class, null, null),
            scope.get(ArticleRepository::class, null, null),
            scope.get(FeatureChecker::class, null, null)
        )
    }
}
