package app.di14

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Reflection
import parameter.ParametersHolder
import payments.remote.PaymentRepository
import app.remote.ResponseWrapper
import scope.Scope

/**
 * Assembles PaymentRepository from the unnamed PaymentApi and ResponseWrapper bindings.
 */
internal object PaymentRepositoryFactory : Function2<Scope, ParametersHolder, PaymentRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): PaymentRepository {
        // Argument order is api first, wrapper second; both lookups pass no qualifier and no
        // parameters.
        return PaymentRepository(
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    PaymentRepository.PaymentApi::class.java
                ), null, null
            ),
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    ResponseWrapper::class.java
                ), null, null
            )
        )
    }
}
