/*
 * Wraps the paymentrequests OperationRequestSource, imported as OperationRequestStorage, in an
 * OperationRequestRepositoryImpl and returns it only as the wallet OperationRequestRepository
 * interface.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.OperationRequestRepository
import app.wallet3.OperationRequestRepositoryImpl
import paymentrequests.OperationRequestSource as OperationRequestStorage

object HolderFactoryDefinition : (Scope, ParametersHolder) -> OperationRequestRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): OperationRequestRepository {
        return OperationRequestRepositoryImpl(
            scope.get(OperationRequestStorage::class, null, null)
        )
    }
}
