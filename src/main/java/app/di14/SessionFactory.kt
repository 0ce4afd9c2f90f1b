/*
 * Exposes CreditCardRepositoryImpl as CardRepository, built from the credit card repository and
 * the user session manager, both resolved without qualifiers.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.creditcard.CreditCardRepository
import app.wallet3.CardRepository
import app.wallet3.CreditCardRepositoryImpl
import app.wallet3.UserSessionManager

internal object SessionFactory : Function2<Scope, ParametersHolder, CardRepository> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): CardRepository {
        val creditCardRepository =
            scope.get(CreditCardRepository::class,
                null,
                null) as CreditCardRepository
        val userSession =
            scope.get(UserSessionManager::class,
                null,
                null) as UserSessionManager
        // Arguments are positional: the credit card repository first and the session manager
        // second.
        return CreditCardRepositoryImpl(creditCardRepository, userSession)
    }
}
