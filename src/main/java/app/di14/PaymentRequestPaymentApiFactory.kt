/*
 * Creates the PaymentApi of payment.request.PaymentRequestRepository, which is not the same class
 * as paymentrequests.PaymentRequestRepository, from the Retrofit named NEOBANK.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import payment.request.PaymentRequestRepository
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object PaymentRequestPaymentApiFactory :
    Function2<Scope, ParametersHolder, PaymentRequestRepository.PaymentApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): PaymentRequestRepository.PaymentApi {
        // Retrofit generates a proxy implementing PaymentApi whose calls go through that shared
        // Retrofit.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(PaymentRequestRepository.PaymentApi::class.java)
    }
}
