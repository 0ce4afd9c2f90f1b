package app.di14

import kotlin.jvm.internal.Reflection
import parameter.ParametersHolder
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope
import app.wallet.WalletRepository

/**
 * Creates the WalletApi proxy from the NEOBANK-named Retrofit; WalletRepositoryFactory then
 * resolves WalletApi by type alone, without a qualifier.
 */
internal object WalletApiFactory : Function2<Scope, ParametersHolder, WalletRepository.WalletApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): WalletRepository.WalletApi {
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), QualifierFactory.named("NEOBANK"), null
        )
            .create(WalletRepository.WalletApi::class.java)
    }
}
