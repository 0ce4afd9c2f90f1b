package app.di14

import Wg.b
import remote.priteren.PriteRenRepository
import app.wallet3.PriteRenRepositoryImpl
import app.wallet3.PriteRenService

object WrapperFactoryDefinition : (Wg.a_2, Tg.a_2) -> PriteRenService {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): PriteRenService {
        // Exposed only as PriteRenService, and holder is never read.
        return PriteRenRepositoryImpl(
            scope.b(PriteRenRepository::class, null, null)
        )
    }
}
