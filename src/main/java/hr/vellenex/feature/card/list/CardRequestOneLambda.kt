/*
 * A suspend block that returns viewModel.cardService.syncCards() as is, with failure carried as
 * NetworkError and the scope argument unused.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.CoroutineScope
import app.result.Result2

internal class CardRequestOneLambda(
    private val viewModel: CardListViewModel
) : suspend (CoroutineScope) -> Result2<NetworkError, Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result2<NetworkError, Unit> =
        viewModel.cardService.syncCards()
}
