package app.di14

import Wg.b
import app.remote.CorporateRemoteSource
import app.wallet3.CorporateCollaboratorsService
import app.wallet3.CorporateCollaboratorsServiceImpl

object WrapperSingleDefinition : (Wg.a_2, Tg.a_2) -> CorporateCollaboratorsService {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): CorporateCollaboratorsService {
        // Callers see only the CorporateCollaboratorsService interface, and holder is never read
        // here.
        return CorporateCollaboratorsServiceImpl(scope.b(CorporateRemoteSource::class, null, null))
    }
}
