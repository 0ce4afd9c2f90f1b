/*
 * Wraps the data-layer bank account repository, a card action controller and the preference keys
 * into the wallet-facing BankAccountRepositoryImpl.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.prefs.PreferenceKeys
import app.wallet3.BankAccountRepository
import app.wallet3.BankAccountRepositoryImpl
import app.wallet3.CardActionController

internal object EventTrackerFactory : Function2<Scope, ParametersHolder, BankAccountRepository> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): BankAccountRepository {
        // The full name is needed because the imported BankAccountRepository is the type this
        // definition returns.
        val remoteSource =
            scope.get(data.bankaccount.BankAccountRepository::class,
                null,
                null) as data.bankaccount.BankAccountRepository
        val keyValues =
            scope.get(PreferenceKeys::class,
                null,
                null) as PreferenceKeys
        val cardActionController =
            scope.get(CardActionController::class,
                null,
                null) as CardActionController
        // The constructor takes arguments in a different order from the lookups: the controller
        // goes second and the preference keys third.
        return BankAccountRepositoryImpl(remoteSource, cardActionController, keyValues)
    }
}
