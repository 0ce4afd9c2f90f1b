/*
 * Creates the PortalService proxy from the PAGES Retrofit. Each create call yields a separate
 * proxy, and this single keeps one of them for all callers.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.network.vault.PortalRepository
import retrofit2.Retrofit

internal object PagesDataApiDefinition : (Scope, ParametersHolder) -> PortalRepository.PortalService {
    override fun invoke(p1: Scope, p2: ParametersHolder): PortalRepository.PortalService {
        return p1.get<Retrofit>(named("PAGES")).create(PortalRepository.PortalService::class.java)
    }
}
