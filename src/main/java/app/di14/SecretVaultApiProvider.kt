/*
 * Produces SecretKeyRepository.SecretKeyApi from the Retrofit registered as SECRET_VAULT, turning
 * that named instance into a typed service proxy.
 */
package app.di14

import app.remote.SecretKeyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides SecretKeyRepository.SecretKeyApi
 * from the Retrofit instance named SECRET_VAULT.
 */
internal object SecretVaultApiProvider : Function2<Scope, ParametersHolder, SecretKeyRepository.SecretKeyApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SecretKeyRepository.SecretKeyApi {
        val qualifier = named("SECRET_VAULT")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        // create only builds the proxy; no request is made until one of its methods is called.
        return retrofit.create(SecretKeyRepository.SecretKeyApi::class.java)
    }
}
