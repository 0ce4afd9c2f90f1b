/*
 * Assembles the payment.request PaymentRequestRepository from its PaymentApi and a
 * ResponseWrapper, each resolved by type without a qualifier.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import payment.request.PaymentRequestRepository
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope

internal object PaymentRequestRepositoryFactory : Function2<Scope, ParametersHolder, PaymentRequestRepository> {
    override fun invoke(`$this$single`: Scope, it: ParametersHolder): PaymentRequestRepository {
        // The arguments are passed by position in constructor order; the PaymentApi resolved here
        // is the kind PaymentRequestPaymentApiFactory builds from the NEOBANK Retrofit.
        return PaymentRequestRepository(
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    PaymentRequestRepository.PaymentApi::class.java
                ), null, null
            ),
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    ResponseWrapper::class.java
                ), null, null
            ))
    }
}
