package app.di14

import Wg.b
import app.wallet3.OperationRequestRepository
import app.wallet3.OperationRequestRepositoryImpl
import paymentrequests.OperationRequestSource as OperationRequestStorage

object HolderFactoryDefinition : (Wg.a_2, Tg.a_2) -> OperationRequestRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): OperationRequestRepository {
        // Callers receive only OperationRequestRepository, and holder is never read.
        return OperationRequestRepositoryImpl(
            scope.b(OperationRequestStorage::class, null, null)
        )
    }
}
