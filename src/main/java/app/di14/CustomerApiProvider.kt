/*
 * Creates UserService.UserApi from the Retrofit named CUSTOMER. CustomerPublicServiceProvider
 * yields the same interface from CUSTOMER_PUBLIC, so the two must be told apart by the qualifiers
 * they are registered under.
 */
package app.di14

import app.remote.UserService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides UserService.UserApi
 * from the Retrofit instance named CUSTOMER.
 */
internal object CustomerApiProvider : Function2<Scope, ParametersHolder, UserService.UserApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): UserService.UserApi {
        val qualifier = named("CUSTOMER")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(UserService.UserApi::class.java)
    }
}
