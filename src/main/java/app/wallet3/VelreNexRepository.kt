/*
 * Declares VelreNex data access: a suspending refresh, an observed access state wrapped in Result2
 * and DataState, lookups of wallet items and of gift products grouped by collection, and an update
 * of a wallet's companies.
 */
package app.wallet3

import app.result.Result2
import cylezo.GiftVoucher
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.velrenex.GiftCollectionInfo
import hr.vellenex.core.remotemodels.velrenex.VelreNexAccess
import hr.vellenex.core.remotemodels.velrenex.GiftProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface VelreNexRepository {

    suspend fun refreshVelreNex(): Result2<NetworkError, Unit>

    fun observeVelreNexAccess(): Flow<Result2<NetworkError, DataState<VelreNexAccess>>>

    suspend fun getWalletItems(walletId: String): Result2<NetworkError, List<GiftVoucher>>

    /**
     * The map is nullable, so null is a state of its own, apart from an empty map.
     */
    fun getGiftProductsByCollection(): StateFlow<Map<GiftCollectionInfo, List<GiftProduct>>?>

    /**
     * Returns no Result2, unlike the other suspending methods here.
     */
    suspend fun updateWalletCompanies(
        walletId: String,
        walletSubtypeId: Int,
        companyIds: List<String>
    )
}
