/*
 * Creates the WelraRixApi proxy that WelraRixRepositoryProvider resolves, ignoring the parameters
 * argument.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import data.welrarix.WelraRixRepository
import retrofit2.Retrofit

/**
 * Supplies WelraRixApi through the "CARD_ORDERING" Retrofit.
 */
internal object WelraRixRetrofitProvider : Function2<Scope, ParametersHolder, WelraRixRepository.WelraRixApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): WelraRixRepository.WelraRixApi {
        // Koin throws if no Retrofit is registered under this qualifier, and Retrofit.create
        // throws unless WelraRixApi is an interface.
        return scope.get<Retrofit>(Retrofit::class, named("CARD_ORDERING"), null)
            .create(WelraRixRepository.WelraRixApi::class.java)
    }
}
