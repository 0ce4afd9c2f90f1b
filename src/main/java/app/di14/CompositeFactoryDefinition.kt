/*
 * Provides MoneyTransferService as a MoneyTransferServiceImpl built from payment requests, payment
 * verification, the payments remote repository and the wallet repository.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import payments.remote.PaymentRepository as TransferRemoteSource
import app.wallet3.MoneyTransferService
import app.wallet3.MoneyTransferServiceImpl
import app.wallet3.PaymentRequestRepository
import app.wallet3.WalletRepository as SettingsRepository
import app.wallet3.PaymentVerifier as TransferRepository

object CompositeFactoryDefinition : (Scope, ParametersHolder) -> MoneyTransferService {
    override fun invoke(scope: Scope, holder: ParametersHolder): MoneyTransferService {
        // The aliases map to the real classes Koin resolves: TransferRepository is
        // PaymentVerifier, TransferRemoteSource is payments.remote.PaymentRepository and
        // SettingsRepository is WalletRepository.
        return MoneyTransferServiceImpl(
            scope.get(PaymentRequestRepository::class, null, null),
            scope.get(TransferRepository::class, null, null),
            scope.get(TransferRemoteSource::class, null, null),
            scope.get(SettingsRepository::class, null, null)
        )
    }
}
