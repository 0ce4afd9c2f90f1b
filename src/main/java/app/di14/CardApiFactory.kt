/*
 * Creates the CardWalletRepository.CardApi implementation by taking the Retrofit registered under
 * the qualifier NEOBANK and letting Retrofit generate a proxy for the interface.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import app.remote.CardWalletRepository
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object CardApiFactory : Function2<Scope, ParametersHolder, CardWalletRepository.CardApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): CardWalletRepository.CardApi {
        // The lookup matches both type and name, so it fails unless a Retrofit is registered as
        // NEOBANK.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(CardWalletRepository.CardApi::class.java)
    }
}
