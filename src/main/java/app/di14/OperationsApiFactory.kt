/*
 * Creates the OperationsRepository.OperationsApi implementation from the Retrofit registered as
 * NEOBANK, which generates a proxy for the interface.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope
import app.wallet.OperationsRepository

internal object OperationsApiFactory : Function2<Scope, ParametersHolder, OperationsRepository.OperationsApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): OperationsRepository.OperationsApi {
        // OperationsRepositoryFactory resolves this OperationsApi by type alone, with no
        // qualifier.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(OperationsRepository.OperationsApi::class.java)
    }
}
