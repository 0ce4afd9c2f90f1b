/*
 * Creates the DigitizationApi proxy from the Retrofit registered under the qualifier below.
 * DigitizationRepository takes this API type as its first argument, looked up without a qualifier.
 */
package app.di14

import app.remote.DigitizationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides DigitizationRepository.DigitizationApi
 * from the Retrofit instance named TREEZOR_PUBLIC.
 */
internal object TreezorPublicApiProvider : Function2<Scope, ParametersHolder, DigitizationRepository.DigitizationApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DigitizationRepository.DigitizationApi {
        val qualifier = named("TREEZOR_PUBLIC")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(DigitizationRepository.DigitizationApi::class.java)
    }
}
