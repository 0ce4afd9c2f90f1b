package app.di14

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Reflection
import parameter.ParametersHolder
import app.remote.ResponseWrapper
import scope.Scope
import app.wallet.WalletRepository

/**
 * Builds WalletRepository from WalletApi and ResponseWrapper, both looked up by type alone with no
 * name and no parameters.
 */
internal object WalletRepositoryFactory : Function2<Scope, ParametersHolder, WalletRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): WalletRepository {
        // Constructor order is api first, wrapper second.
        return WalletRepository(
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    WalletRepository.WalletApi::class.java
                ), null, null
            ),
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    ResponseWrapper::class.java
                ), null, null
            ))
    }
}
