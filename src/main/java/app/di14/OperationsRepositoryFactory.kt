/*
 * Assembles an OperationsRepository from two dependencies resolved by type without a qualifier: an
 * OperationsRepository.OperationsApi and a ResponseWrapper.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope
import app.wallet.OperationsRepository

internal object OperationsRepositoryFactory : Function2<Scope, ParametersHolder, OperationsRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): OperationsRepository {
        // The arguments are passed by position, so their order must match the OperationsRepository
        // constructor; OperationsApiFactory is what builds such an API from the NEOBANK Retrofit.
        return OperationsRepository(
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    OperationsRepository.OperationsApi::class.java
                ), null, null
            ),
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    ResponseWrapper::class.java
                ), null, null
            ))
    }
}
