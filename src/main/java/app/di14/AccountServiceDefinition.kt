/*
 * Builds the CardRepository registered in AppModule as a single, passing CardApi first and
 * ResponseWrapper second, both resolved by type from the Koin scope.
 */
package app.di14

import app.network.pin.CardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper

internal object AccountServiceDefinition : (Scope, ParametersHolder) -> CardRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): CardRepository {
        return CardRepository(
            p1.get<CardRepository.CardApi>(),
            p1.get<ResponseWrapper>()
        )
    }
}
