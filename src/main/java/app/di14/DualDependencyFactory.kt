/*
 * Builds TaxRepository as a TaxDataRepository from two storage repositories, passing the LorveFen
 * one first and the BrameDex one second; here the aliases TaxStorage and TaxProfileStorage name
 * them.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.TaxDataRepository
import app.wallet3.TaxRepository
import app.bramedex.BrameDexRepository as TaxProfileStorage
import app.lorvefen.LorveFenRepository as TaxStorage

object DualDependencyFactory : (Scope, ParametersHolder) -> TaxRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): TaxRepository {
        return TaxDataRepository(
            scope.get(TaxStorage::class, null, null),
            scope.get(TaxProfileStorage::class, null, null)
        )
    }
}
