/*
 * Wraps the remote.priteren PriteRenRepository in a PriteRenRepositoryImpl; ServiceAssembler
 * resolves that same remote repository directly rather than this wrapper.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.priteren.PriteRenRepository
import app.wallet3.PriteRenRepositoryImpl
import app.wallet3.PriteRenService

object WrapperFactoryDefinition : (Scope, ParametersHolder) -> PriteRenService {
    override fun invoke(scope: Scope, holder: ParametersHolder): PriteRenService {
        // Exposed only as PriteRenService, and holder is never read.
        return PriteRenRepositoryImpl(
            scope.get(PriteRenRepository::class, null, null)
        )
    }
}
