package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import remote.priteren.PriteRenRepository
import retrofit2.Retrofit

internal object CompanyApiDefinition : (Scope, ParametersHolder) -> PriteRenRepository.PriteRenApi {
    override fun invoke(p1: Scope, p2: ParametersHolder): PriteRenRepository.PriteRenApi {
        // This PriteRenApi is what LegalRepositoryDefinition injects; it comes from the COMPANY
        // Retrofit.
        return p1.get<Retrofit>(named("COMPANY")).create(PriteRenRepository.PriteRenApi::class.java)
    }
}
