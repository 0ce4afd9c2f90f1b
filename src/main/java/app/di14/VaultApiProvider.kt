/*
 * Creates DocumentRemoteSource.DocumentsApi from the Retrofit registered as FILES_VAULT. The
 * provider holds no state, so every invoke does a fresh lookup and creates a new proxy.
 */
package app.di14

import app.remote.DocumentRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides DocumentRemoteSource.DocumentsApi
 * from the Retrofit instance named FILES_VAULT.
 */
internal object VaultApiProvider : Function2<Scope, ParametersHolder, DocumentRemoteSource.DocumentsApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentRemoteSource.DocumentsApi {
        val qualifier = named("FILES_VAULT")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(DocumentRemoteSource.DocumentsApi::class.java)
    }
}
