/*
 * Creates the SupportTicketRepository.SupportTicketApi implementation from the Retrofit instance
 * qualified "NEOBANK". Its endpoints therefore resolve against that instance's base URL and use
 * its converters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope
import app.support.SupportTicketRepository

internal object SupportTicketApiFactory : Function2<Scope, ParametersHolder, SupportTicketRepository.SupportTicketApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SupportTicketRepository.SupportTicketApi {
        return scope.get<Retrofit>(
            Retrofit::class,
            named("NEOBANK"),
            null
        ).create(SupportTicketRepository.SupportTicketApi::class.java)
    }
}
