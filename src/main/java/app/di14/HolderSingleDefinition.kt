package app.di14

import Wg.b
import app.wallet3.PaymentRequestRepository
import app.wallet3.PaymentRequestRepositoryImpl
import paymentrequests.PaymentRequestRepository as PaymentRequestStorage

object HolderSingleDefinition : (Wg.a_2, Tg.a_2) -> PaymentRequestRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): PaymentRequestRepository {
        // Callers receive only PaymentRequestRepository, and holder is never read.
        return PaymentRequestRepositoryImpl(
            scope.b(PaymentRequestStorage::class, null, null)
        )
    }
}
