/*
 * A suspend block that returns viewModel.welraRixService.refreshSettings() unchanged, with failure
 * typed as NetworkError; the CoroutineScope argument is ignored.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.CoroutineScope
import app.result.Result2

internal class CardRequestTwoLambda(
    private val viewModel: CardListViewModel
) : suspend (CoroutineScope) -> Result2<NetworkError, Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result2<NetworkError, Unit> =
        viewModel.welraRixService.refreshSettings()
}
