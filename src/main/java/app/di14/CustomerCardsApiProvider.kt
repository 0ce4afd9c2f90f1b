/*
 * Produces the CgpsApi proxy from the Retrofit registered as CUSTOMER. That Retrofit also backs
 * the user, upload and password recovery APIs.
 */
package app.di14

import app.wellaren.CgpsAcceptanceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides CgpsAcceptanceRepository.CgpsApi
 * from the Retrofit instance named CUSTOMER.
 */
internal object CustomerCardsApiProvider : Function2<Scope, ParametersHolder, CgpsAcceptanceRepository.CgpsApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CgpsAcceptanceRepository.CgpsApi {
        val qualifier = named("CUSTOMER")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        // Each call to create returns a new proxy over the same Retrofit.
        return retrofit.create(CgpsAcceptanceRepository.CgpsApi::class.java)
    }
}
