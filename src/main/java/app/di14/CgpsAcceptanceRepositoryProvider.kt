/*
 * Builds a new CgpsAcceptanceRepository on each call from the CgpsApi and ResponseWrapper in the
 * scope; the parameters argument is unused.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wellaren.CgpsAcceptanceRepository
import app.remote.ResponseWrapper

internal object CgpsAcceptanceRepositoryProvider : Function2<Scope, ParametersHolder, CgpsAcceptanceRepository> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CgpsAcceptanceRepository {
        // Both lookups pass a null qualifier, so only an unqualified definition of each type
        // satisfies them, and Koin fails otherwise.
        return CgpsAcceptanceRepository(
            api = scope.get<CgpsAcceptanceRepository.CgpsApi>(
                CgpsAcceptanceRepository.CgpsApi::class,
                null,
                null,
            ),
            responseWrapper = scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
