/*
 * Assembles a CardRepositoryImpl from eleven scope lookups: card, PriteRen, digitization, PIN and
 * card-wallet repositories, a second card repository, the session manager, preference keys, OCR,
 * text encoding and input validation. The TextEncoder lookup matches the type that
 * EmptyFactoryDefinition returns.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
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

/**
 * Its declared result is Any, so the CardRepositoryImpl it returns has no narrower static type
 * here; as a class, it must be instantiated before use.
 */
class ServiceAssembler : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Two card repositories are resolved: app.network.pin.CardRepository comes first, and
        // app.remote.CardRepository, aliased CardRemoteSource, comes sixth.
        return CardRepositoryImpl(
            scope.get(CardRepository::class, null, null),
            scope.get(PriteRenRepository::class, null, null),
            scope.get(DigitizationRepository::class, null, null),
            scope.get(PinRepository::class, null, null),
            scope.get(CardWalletRepository::class, null, null),
            scope.get(CardRemoteSource::class, null, null),
            scope.get(UserSessionManager::class, null, null),
            scope.get(PreferenceKeys::class, null, null),
            scope.get(OcrRecognizer::class, null, null),
            scope.get(TextEncoder::class, null, null),
            scope.get(InputValidator::class, null, null),
        )
    }
}
