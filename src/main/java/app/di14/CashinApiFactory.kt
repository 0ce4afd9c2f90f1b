/*
 * Creates the CashinRepository.CashinApi implementation from the Retrofit registered under the
 * qualifier NEOBANK, which generates a proxy for that interface.
 */
package app.di14

import app.cashin.CashinRepository
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object CashinApiFactory : Function2<Scope, ParametersHolder, CashinRepository.CashinApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): CashinRepository.CashinApi {
        // The NEOBANK name must match the Retrofit registration exactly, or resolution fails.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(CashinRepository.CashinApi::class.java)
    }
}
