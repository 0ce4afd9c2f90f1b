/*
 * Creates the WalletRepository.WalletApi implementation by resolving the Retrofit named NEOBANK
 * and letting Retrofit generate a proxy for the interface.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope
import app.wallet.WalletRepository

internal object WalletApiFactory : Function2<Scope, ParametersHolder, WalletRepository.WalletApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): WalletRepository.WalletApi {
        // The lookup needs a Retrofit registered under that exact qualifier, or it fails.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(WalletRepository.WalletApi::class.java)
    }
}
