/*
 * Declares the contract for Cgps consent handling. It covers visibility and enabled flags,
 * accepting or dismissing a Cgps by type, and loading its URL and label. It also records a saved
 * or checked choice. Accept and dismiss report network failure through Result2. The URL is
 * returned as a plain string, and the label may be null.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface CgpsRepository {
    val cgpsVisible: Boolean

    val cgpsEnabled: Boolean

    suspend fun acceptCgps(cgpsType: CgpsType): Result2<NetworkError, Unit>

    suspend fun loadCgpsUrl(cgpsType: CgpsType): String

    suspend fun loadCgpsLabel(cgpsType: CgpsType): String?

    suspend fun dismissCgps(): Result2<NetworkError, Unit>

    fun getCgpsState(): StateFlow<CgpsState?>

    fun observeCgps(cgpsType: CgpsType): Flow<String?>

    suspend fun hasCgpsAccepted(cgpsType: CgpsType): Boolean

    suspend fun saveCgpsChoice(cgpsType: CgpsType)

    fun setCgpsChecked(checked: Boolean)

    data class CgpsState(
        val cgpsVisible: Boolean,
        val cgpsUrl: String?
    )
}
