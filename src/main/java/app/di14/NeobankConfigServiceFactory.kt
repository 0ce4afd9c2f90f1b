/*
 * Creates the KycRepository.NeoBankApi implementation from the Retrofit instance qualified
 * "NEOBANK", so its endpoints share that instance's base URL, client and converters.
 */
package app.di14

import kyc.KycRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object NeobankConfigServiceFactory :
    Function2<Scope, ParametersHolder, KycRepository.NeoBankApi> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): KycRepository.NeoBankApi {
        return scope.get<Retrofit>(
            Retrofit::class,
            named("NEOBANK"),
            null
        ).create(KycRepository.NeoBankApi::class.java)
    }
}
