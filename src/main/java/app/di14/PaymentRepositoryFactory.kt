/*
 * Holds two Koin definition functions: one builds ErrorBodyLoggingInterceptor from two
 * scope-resolved dependencies, the other builds PaymentRepository from a PaymentApi and a
 * ResponseWrapper.
 */
package app.di14

import app.network.ErrorBodyLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Reflection
import payments.remote.PaymentRepository
import app.remote.ResponseWrapper

internal class PaymentRepositoryFactory : Function2<Scope, ParametersHolder, ErrorBodyLoggingInterceptor> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): ErrorBodyLoggingInterceptor =
    ErrorBodyLoggingInterceptor(parameters.get(), parameters.get())

  companion object {
    val instance = PaymentRepositoryFactory()
  }
}

/**
 * Declared as an object, so the declaration itself is the single shared instance rather than
 * exposing a companion instance.
 */
internal object PaymentServiceFactory : Function2<Scope, ParametersHolder, PaymentRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): PaymentRepository {
        // Each lookup passes the KClass with a null qualifier and null parameters, so it resolves
        // the definition of that type registered without a qualifier.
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
