/*
 * Builds a PaymentRequestRepository by resolving PaymentRequestRepository.PaymentRequestApi and
 * the shared ResponseWrapper from the scope. Both are looked up by type alone, with no qualifier
 * or parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import paymentrequests.PaymentRequestRepository
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope

internal object TransferRepositoryFactory : Function2<Scope, ParametersHolder, PaymentRequestRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PaymentRequestRepository {
        return PaymentRequestRepository(
            api = scope.get(PaymentRequestRepository.PaymentRequestApi::class, null, null),
            responseWrapper = scope.get(ResponseWrapper::class, null, null)
        )
    }
}
