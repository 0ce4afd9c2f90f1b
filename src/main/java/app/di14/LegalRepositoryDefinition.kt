package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.priteren.PriteRenRepository
import app.remote.ResponseWrapper

internal object LegalRepositoryDefinition : (Scope, ParametersHolder) -> PriteRenRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): PriteRenRepository {
        // PriteRenApi resolves through CompanyApiDefinition, which builds it from the COMPANY
        // Retrofit.
        return PriteRenRepository(
            p1.get<PriteRenRepository.PriteRenApi>(),
            p1.get<ResponseWrapper>()
        )
    }
}
