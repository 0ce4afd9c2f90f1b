package app.di14

import Wg.b
import app.remote.ResponseWrapper
import app.support.SupportTicketRepository

/**
 * Builds SupportTicketRepository from its API interface and a ResponseWrapper; the parameters
 * argument is never read.
 */
internal object SupportTicketRepositoryProvider : Function2<Wg.a_2, Tg.a_2, SupportTicketRepository> {

    /**
     * Each call returns a new repository instance.
     */
    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): SupportTicketRepository {
        return SupportTicketRepository(
            api = scope.b<SupportTicketRepository.SupportTicketApi>(
                SupportTicketRepository.SupportTicketApi::class,
                null,
                null,
            ),
            responseWrapper = scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
