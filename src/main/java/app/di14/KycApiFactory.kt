/*
 * Creates the CardWalletRepository.KycApi implementation from the Retrofit registered under the
 * qualifier NEOBANK, which generates a proxy for the interface.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import app.remote.CardWalletRepository
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object KycApiFactory : Function2<Scope, ParametersHolder, CardWalletRepository.KycApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): CardWalletRepository.KycApi {
        // KycApi and CardApi share one NEOBANK Retrofit, so both reach the same client and base
        // address.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(CardWalletRepository.KycApi::class.java)
    }
}
