package app.di14

import kotlin.jvm.internal.Reflection
import parameter.ParametersHolder
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope
import app.wallet.OperationsRepository

/**
 * Creates the OperationsApi proxy from the Retrofit named NEOBANK; OperationsRepositoryFactory
 * resolves OperationsApi by type.
 */
internal object OperationsApiFactory : Function2<Scope, ParametersHolder, OperationsRepository.OperationsApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): OperationsRepository.OperationsApi {
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), QualifierFactory.named("NEOBANK"), null
        )
            .create(OperationsRepository.OperationsApi::class.java)
    }
}
