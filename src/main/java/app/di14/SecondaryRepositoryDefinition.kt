/*
 * Builds the CorporateRemoteSource single, passing CorporateApi and then ResponseWrapper. Both are
 * looked up by type alone in the Koin scope, with no qualifier.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.CorporateRemoteSource
import app.remote.ResponseWrapper

internal object SecondaryRepositoryDefinition : (Scope, ParametersHolder) -> CorporateRemoteSource {
    override fun invoke(p1: Scope, p2: ParametersHolder): CorporateRemoteSource {
        return CorporateRemoteSource(
            p1.get<CorporateRemoteSource.CorporateApi>(),
            p1.get<ResponseWrapper>()
        )
    }
}
