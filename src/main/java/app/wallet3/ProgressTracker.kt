package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.flow.Flow

/**
 * shouldShowAppUpdate answers at once, while refreshUnreadCount suspends and reports failure as a NetworkError.
 */
interface ProgressTracker {
    fun observeBadgeCount(): Flow<Int>
    fun shouldShowAppUpdate(): Boolean
    suspend fun refreshUnreadCount(): Result2<NetworkError, Unit>
    fun observeUnreadCount(): Flow<Int>
}
