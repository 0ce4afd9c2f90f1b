package app.di14

import app.cashin.CashinRepository
import kotlin.jvm.internal.Reflection
import parameter.ParametersHolder
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope

/**
 * Builds the CashinApi proxy from the Retrofit bound under the NEOBANK name, so that Retrofit's
 * base URL and client govern every call.
 */
internal object CashinApiFactory : Function2<Scope, ParametersHolder, CashinRepository.CashinApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): CashinRepository.CashinApi {
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), QualifierFactory.named("NEOBANK"), null
        )
            .create(CashinRepository.CashinApi::class.java)
    }
}
