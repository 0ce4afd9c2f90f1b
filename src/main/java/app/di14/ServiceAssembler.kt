package app.di14

import Wg.b
import app.common.InputValidator
import app.common.TextEncoder
import app.network.pin.CardRepository
import app.network.pin.PinRepository
import app.prefs.PreferenceKeys
import app.remote.CardRepository as CardRemoteSource
import app.remote.CardWalletRepository
import app.remote.DigitizationRepository
import remote.priteren.PriteRenRepository
import app.wallet3.CardRepositoryImpl
import app.wallet3.OcrRecognizer
import app.wallet3.UserSessionManager

class ServiceAssembler : (Wg.a_2, Tg.a_2) -> Any {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): Any {
        // Eleven positional arguments: reordering these lines changes which value reaches which
        // CardRepositoryImpl parameter. The result is typed Any, so callers must cast to use it.
        return CardRepositoryImpl(
            scope.b(CardRepository::class, null, null),
            scope.b(PriteRenRepository::class, null, null),
            scope.b(DigitizationRepository::class, null, null),
            scope.b(PinRepository::class, null, null),
            scope.b(CardWalletRepository::class, null, null),
            scope.b(CardRemoteSource::class, null, null),
            scope.b(UserSessionManager::class, null, null),
            scope.b(PreferenceKeys::class, null, null),
            scope.b(OcrRecognizer::class, null, null),
            scope.b(TextEncoder::class, null, null),
            scope.b(InputValidator::class, null, null),
        )
    }
}
