package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.flow.Flow

/**
 * isSyncing answers at once, while sync suspends and reports failure as a NetworkError.
 */
interface ProgressTracker {
    fun observeProgress(): Flow<Int>
    fun isSyncing(): Boolean
    suspend fun sync(): Result2<NetworkError, Unit>
    fun observeRetries(): Flow<Int>
}
