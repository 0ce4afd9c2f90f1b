/*
 * Yields the password recovery API from the Retrofit named CUSTOMER. Only the interface class
 * differs from the sibling CUSTOMER providers, which repeat the same string literal.
 */
package app.di14

import app.remote.PasswordRecoveryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides PasswordRecoveryRepository.PasswordRecoveryApi
 * from the Retrofit instance named CUSTOMER.
 */
internal object CustomerPinApiProvider : Function2<Scope, ParametersHolder, PasswordRecoveryRepository.PasswordRecoveryApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PasswordRecoveryRepository.PasswordRecoveryApi {
        // The name must match the qualifier the Retrofit is registered under, character for
        // character.
        val qualifier = named("CUSTOMER")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(PasswordRecoveryRepository.PasswordRecoveryApi::class.java)
    }
}
