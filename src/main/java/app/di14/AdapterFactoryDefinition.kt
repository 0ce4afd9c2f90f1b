/*
 * Builds the wallet-layer CharityRepository for Koin by wrapping the charity module's remote
 * repository, which is resolved from the scope with no qualifier or parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.charity.CharityRepository as CharityRemoteSource
import app.wallet3.CharityRepository
import app.wallet3.CharityRepositoryImpl

object AdapterFactoryDefinition : (Scope, ParametersHolder) -> CharityRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): CharityRepository {
        return CharityRepositoryImpl(
            scope.get(CharityRemoteSource::class, null, null)
        )
    }
}
