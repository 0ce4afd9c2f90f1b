package hr.vellenex.feature.card.list

import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.CoroutineScope
import app.result.Result2

/**
 * Reloads the cards through cardRepository.refreshCards; failure comes back as NetworkError.
 */
internal class CardRequestThreeLambda(
    private val viewModel: CardListViewModel
) : suspend (CoroutineScope) -> Result2<NetworkError, Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result2<NetworkError, Unit> =
        viewModel.cardRepository.refreshCards()
}
