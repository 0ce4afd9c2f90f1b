package app.di14

import Wg.b
import payments.remote.PaymentRepository as TransferRemoteSource
import app.wallet3.MoneyTransferService
import app.wallet3.MoneyTransferServiceImpl
import app.wallet3.PaymentRequestRepository
import app.wallet3.WalletRepository as SettingsRepository
import app.wallet3.PaymentVerifier as TransferRepository

object CompositeFactoryDefinition : (Wg.a_2, Tg.a_2) -> MoneyTransferService {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): MoneyTransferService {
        // Four positional arguments: reordering them changes which value reaches which
        // MoneyTransferServiceImpl parameter.
        return MoneyTransferServiceImpl(
            scope.b(PaymentRequestRepository::class, null, null),
            scope.b(TransferRepository::class, null, null),
            scope.b(TransferRemoteSource::class, null, null),
            scope.b(SettingsRepository::class, null, null)
        )
    }
}
