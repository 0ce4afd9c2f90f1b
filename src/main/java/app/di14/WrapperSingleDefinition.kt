/*
 * Provides CorporateCollaboratorsService as a CorporateCollaboratorsServiceImpl whose only
 * dependency, the corporate remote source, is resolved by class with no qualifier or parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.CorporateRemoteSource
import app.wallet3.CorporateCollaboratorsService
import app.wallet3.CorporateCollaboratorsServiceImpl

object WrapperSingleDefinition : (Scope, ParametersHolder) -> CorporateCollaboratorsService {
    override fun invoke(scope: Scope, holder: ParametersHolder): CorporateCollaboratorsService {
        return CorporateCollaboratorsServiceImpl(scope.get(CorporateRemoteSource::class, null, null))
    }
}
