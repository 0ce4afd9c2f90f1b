/*
 * Exposes the wallet PaymentRequestRepository by wrapping paymentrequests'
 * PaymentRequestRepository; the alias PaymentRequestStorage keeps the two same-named types apart,
 * and CompositeFactoryDefinition asks for the wallet one.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.PaymentRequestRepository
import app.wallet3.PaymentRequestRepositoryImpl
import paymentrequests.PaymentRequestRepository as PaymentRequestStorage

object HolderSingleDefinition : (Scope, ParametersHolder) -> PaymentRequestRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): PaymentRequestRepository {
        return PaymentRequestRepositoryImpl(
            scope.get(PaymentRequestStorage::class, null, null)
        )
    }
}
