package app.di14

import Wg.b
import app.network.vault.BenefitRulesRepository
import app.network.vault.PortalRepository
import app.wallet3.ArticleRepository
import app.wallet3.PageService
import app.wallet3.PortalPageRepository
import app.wallet3.ProgramService
import app.wallet3.WalletRepository
import feature.flags.FeatureChecker

object CompositeSourceDefinition : (Wg.a_2, Tg.a_2) -> PageService {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): PageService {
        // The six values are positional, so their order must follow the PortalPageRepository
        // constructor. The result is exposed only as PageService.
        return PortalPageRepository(
            scope.b(PortalRepository::class, null, null),
            scope.b(ProgramService::class, null, null),
            scope.b(BenefitRulesRepository::class, null, null),
            scope.b(WalletRepository::class, null, null),
            scope.b(ArticleRepository::class, null, null),
            scope.b(FeatureChecker::class, null, null)
        )
    }
}
