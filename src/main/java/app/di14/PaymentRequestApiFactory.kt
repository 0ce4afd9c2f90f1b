/*
 * Creates the PaymentRequestApi of paymentrequests.PaymentRequestRepository from the Retrofit
 * registered under the qualifier NEOBANK, which generates a proxy for the interface.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import paymentrequests.PaymentRequestRepository
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object PaymentRequestApiFactory :
    Function2<Scope, ParametersHolder, PaymentRequestRepository.PaymentRequestApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): PaymentRequestRepository.PaymentRequestApi {
        // Resolution fails unless a Retrofit is registered under exactly that name, since the
        // qualifier is part of the lookup.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(PaymentRequestRepository.PaymentRequestApi::class.java)
    }
}
