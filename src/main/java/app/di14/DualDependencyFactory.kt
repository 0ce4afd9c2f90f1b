package app.di14

import Wg.b
import app.wallet3.TaxDataRepository
import app.wallet3.TaxRepository
import app.bramedex.BrameDexRepository as TaxProfileStorage
import app.lorvefen.LorveFenRepository as TaxStorage

object DualDependencyFactory : (Wg.a_2, Tg.a_2) -> TaxRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): TaxRepository {
        // Two positional arguments, so their order must follow the TaxDataRepository constructor.
        return TaxDataRepository(
            scope.b(TaxStorage::class, null, null),
            scope.b(TaxProfileStorage::class, null, null)
        )
    }
}
