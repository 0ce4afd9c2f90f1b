package app.di14

import parameter.ParametersHolder
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope
import app.support.SupportTicketRepository

internal object SupportTicketApiFactory : Function2<Scope, ParametersHolder, SupportTicketRepository.SupportTicketApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SupportTicketRepository.SupportTicketApi {
        // SupportTicketApi is created from the "NEOBANK" Retrofit, so paths resolve against that
        // instance's base URL and configuration.
        return scope.get<Retrofit>(
            Retrofit::class,
            QualifierFactory.named("NEOBANK"),
            null
        ).create(SupportTicketRepository.SupportTicketApi::class.java)
    }
}
