/*
 * Declares the wallet data layer: filtered wallet streams and one-shot lists, per-wallet actions
 * such as activation, archiving, migration and top-up, and cursor-paged operations and bank
 * statements. Network-facing calls suspend and return Result2 with NetworkError as the error type.
 * needsActivation, shouldShowOnboarding and markOnboardingSeen are plain synchronous calls.
 * getWalletsState exposes the wallet list as a StateFlow whose null value is distinct from an
 * empty list.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Attestation
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.core.ws.BankStatement
import hr.vellenex.core.ws.CgpsItem
import java.util.EnumSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.ResponseBody

interface WalletRepository {

    /**
     * All four filters are nullable and default to null, so callers pass only the ones they need.
     * getWallets takes the same parameters as a one-shot suspending fetch.
     */
    fun wallets(
        walletTypes: EnumSet<WalletType>? = null,
        activated: Boolean? = null,
        archived: Boolean? = null,
        refundable: Boolean? = null,
    ): Flow<List<Wallet>>

    fun needsActivation(wallet: Wallet): Boolean

    suspend fun refreshWallets(): Result2<NetworkError, Unit>

    fun markOnboardingSeen(wallet: Wallet)

    suspend fun getWallets(
        walletTypes: EnumSet<WalletType>? = null,
        activated: Boolean? = null,
        archived: Boolean? = null,
        refundable: Boolean? = null,
    ): Result2<NetworkError, List<Wallet>>

    fun shouldShowOnboarding(wallet: Wallet): Boolean

    /**
     * Pages through a wallet's operations using an optional before cursor and an optional page
     * size per. getBankStatements and getLastOperations return the same CursorPage shape, and
     * getLastOperations requires per.
     */
    suspend fun getOperations(
        walletId: String,
        before: String?,
        per: Int?,
    ): Result2<NetworkError, CursorPage<Operation>>

    suspend fun getCgpsItem(wallet: Wallet): Result2<NetworkError, CgpsItem?>

    suspend fun activateWallet(walletId: String?): Result2<NetworkError, Unit>

    suspend fun getOperation(operationId: String): Result2<NetworkError, Operation>

    suspend fun unarchiveWallet(walletId: String): Result2<NetworkError, Unit>

    suspend fun getWallet(walletId: String): Result2<NetworkError, Wallet>

    suspend fun syncWallets(): Result2<NetworkError, Unit>

    suspend fun getBankStatements(
        walletId: String,
        before: String?,
        per: Int?,
    ): Result2<NetworkError, CursorPage<BankStatement>>

    suspend fun migrateWallet(walletId: String): Result2<NetworkError, Unit>

    suspend fun updateAttestation(walletId: String): Result2<NetworkError, Unit>

    suspend fun setTopUpEnabled(
        walletId: String,
        enable: Boolean,
    ): Result2<NetworkError, Wallet>

    suspend fun getAttestation(walletId: String): Result2<NetworkError, Attestation>

    suspend fun getPot(walletId: String): Result2<NetworkError, Pot>

    suspend fun archiveWallet(walletId: String): Result2<NetworkError, Unit>

    suspend fun getLastOperations(
        before: String? = null,
        per: Int,
    ): Result2<NetworkError, CursorPage<Operation>>

    /**
     * The returned OkHttp ResponseBody holds an open stream, so the caller must close it after
     * reading.
     */
    suspend fun downloadFile(url: String): Result2<NetworkError, ResponseBody>

    fun getWalletsState(): StateFlow<List<Wallet>?>
}
