/*
 * Builds a second UserService.UserApi, this one over the CUSTOMER_PUBLIC Retrofit instead of
 * CUSTOMER. Callers choose between the two through the qualifier of the definition they resolve.
 */
package app.di14

import app.remote.UserService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides UserService.UserApi
 * from the Retrofit instance named CUSTOMER_PUBLIC.
 */
internal object CustomerPublicServiceProvider : Function2<Scope, ParametersHolder, UserService.UserApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): UserService.UserApi {
        val qualifier = named("CUSTOMER_PUBLIC")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(UserService.UserApi::class.java)
    }
}
