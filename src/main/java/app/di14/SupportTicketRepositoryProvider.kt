/*
 * Constructs a new SupportTicketRepository per invocation, passing it the unqualified
 * SupportTicketApi and ResponseWrapper from the scope; the parameters holder plays no part.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper
import app.support.SupportTicketRepository

internal object SupportTicketRepositoryProvider : Function2<Scope, ParametersHolder, SupportTicketRepository> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SupportTicketRepository {
        // Each call yields a separate repository, so any sharing depends on how this provider is
        // registered.
        return SupportTicketRepository(
            api = scope.get<SupportTicketRepository.SupportTicketApi>(
                SupportTicketRepository.SupportTicketApi::class,
                null,
                null,
            ),
            responseWrapper = scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
