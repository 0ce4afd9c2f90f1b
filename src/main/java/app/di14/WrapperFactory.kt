/*
 * Wraps the CelebrationsRepository from the scope in EventRepositoryImpl and exposes the result as
 * EventRepository.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.events.CelebrationsRepository
import app.events.EventRepository
import app.events.EventRepositoryImpl

internal object WrapperFactory : Function2<Scope, ParametersHolder, EventRepository> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): EventRepository {
        // The lookup has no qualifier, so it uses the unqualified CelebrationsRepository binding
        // that the scope can see.
        val celebrationsRepository =
            scope.get(CelebrationsRepository::class,
                null,
                null) as CelebrationsRepository
        return EventRepositoryImpl(celebrationsRepository)
    }
}
