/*
 * Defines two Koin definition functions: one creates ApiVersionInterceptor from a single
 * scope-resolved dependency, the other creates WalletRepository from a WalletApi and a
 * ResponseWrapper.
 */
package app.di14

import app.network.ApiVersionInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Reflection
import app.remote.ResponseWrapper
import app.wallet.WalletRepository

internal class WalletRepositoryFactory : Function2<Scope, ParametersHolder, ApiVersionInterceptor> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): ApiVersionInterceptor =
    ApiVersionInterceptor(parameters.get())

  companion object {
    val instance = WalletRepositoryFactory()
  }
}

/**
 * An object, so the declaration itself is the one shared instance.
 */
internal object WalletServiceFactory : Function2<Scope, ParametersHolder, WalletRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): WalletRepository {
        // Both lookups use explicit KClass values with null qualifier and parameters, as
        // PaymentServiceFactory does; they resolve the unqualified WalletApi and ResponseWrapper
        // definitions.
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
