/*
 * Builds the repository for a Koin definition by resolving its API and the ResponseWrapper from
 * the scope, both without qualifiers, and passing them to the constructor in that order.
 */
package app.di14

import app.remote.ZendeskRepository
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides ZendeskRepository from its API and the ResponseWrapper.
 */
internal object AuthServiceProvider : Function2<Scope, ParametersHolder, ZendeskRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ZendeskRepository = ZendeskRepository(
        p1.get<ZendeskRepository.ZendeskApi>(),
        p1.get<ResponseWrapper>(),
    )
}
