/*
 * Wraps the remote wallet, operation and neobank sources, and keeps one cached wallet list that
 * callers observe after filtering. getWallets is the only call that fills an empty cache.
 * archiveWallet, unarchiveWallet and activateWallet patch single entries in a cache that is
 * already loaded. The exposed flow drops the cache whenever observeUser emits null, and it hides
 * currency wallets while currencyWalletVisible returns false. syncWallets chains three steps: a
 * wallet fetch, then activation or CGPS acceptance. Onboarding flags for each wallet type are read
 * and written through prefs.
 */
package app.wallet3

import app.common.isFalse
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Attestation
import hr.vellenex.core.remotemodels.BackendOperation
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.toOperation
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletArchiveResult
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.core.ws.BankStatement
import hr.vellenex.core.ws.CgpsItem
import java.util.EnumSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.wallet2.toWallet
import app.remote.CardWalletRepository as NeobankRemoteDataSource
import app.remote.UrlFetcher
import okhttp3.ResponseBody
import app.prefs.PreferenceKeys
import app.wallet.OperationsRepository as OperationRemoteDataSource
import app.wallet.WalletRepository as WalletRemoteDataSource
import result.Result
import result.discardValue
import result.map
import result.mapResult
import result.onOk
import result.toOk

internal class WalletRepositoryImpl(
    private val walletService: WalletRemoteDataSource,
    private val walletService2: OperationRemoteDataSource,
    private val neobankService: NeobankRemoteDataSource,
    private val currencyWalletVisible: () -> Boolean,
    private val cgpsRepository: CgpsRepository,
    private val basicFileDownloader: UrlFetcher,
    private val prefs: PreferenceKeys,
    private val userRepository: UserSessionManager,
    private val userNeoFeaturesRepository: UserFeaturesRepository,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : WalletRepository {

    /**
     * The SupervisorJob keeps a failed child from cancelling this scope, which hosts the eagerly
     * started wallets state flow for the life of the repository.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Holds the unfiltered backend list. Null means not yet loaded or cleared after sign-out,
     * which is distinct from an empty list returned by the backend.
     */
    private val walletsState = MutableStateFlow<List<Wallet>?>(null)

    // The cached wallets are cleared as soon as no user is signed in
    private val wallets = walletsState
        .combine(userRepository.observeUser()) { wallets, user ->
            if (user == null) {
                // Writing null here makes walletsState emit again and the combine yields null once
                // more. A later sign-in therefore sees null until getWallets loads that user's
                // list.
                walletsState.value = null
                null
            } else {
                wallets
            }
        }
        .map { it?.filterWithCurrentSettings() }
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    /**
     * currencyWalletVisible is read on every call. In the state flow, a changed setting only shows
     * at the next emission of the cache or user.
     */
    private fun List<Wallet>.filterWithCurrentSettings(): List<Wallet> {
        return if (!currencyWalletVisible())
            this.filterNot { it.walletType == WalletType.CURRENCY }
        else
            this
    }

    /**
     * The item count and both cursors are copied unchanged and only each item is converted, so
     * paging continues from the same position.
     */
    private fun CursorPage<BackendOperation>.map(): CursorPage<Operation> =
        CursorPage(
            itemsCount,
            previousCursor,
            nextCursor,
            items.map { it.toOperation().filterDonationsAndCashBack() }
        )

    /**
     * Nothing is written when no list is cached. The list read here is the unfiltered cache, so
     * wallets hidden by filterWithCurrentSettings are kept in what gets written back.
     */
    private suspend fun applyArchiveResult(result: WalletArchiveResult) {
        // When result.id matches no cached wallet, an equal list is emitted, which a StateFlow
        // treats as no change.
        walletsState.value?.map { wallet ->
            if (wallet.walletId == result.id) wallet.copy(archivedAt = result.archivedAt) else wallet
        }?.let { updatedWallets ->
            walletsState.emit(updatedWallets)
        }
    }

    /**
     * Entries are matched by walletId. With no cache loaded, the activated wallet is not reflected
     * until getWallets runs.
     */
    private suspend fun replaceWallet(updatedWallet: Wallet) {
        walletsState.value?.map { wallet ->
            if (updatedWallet.walletId == wallet.walletId) updatedWallet else wallet
        }?.let { updatedWallets ->
            walletsState.emit(updatedWallets)
        }
    }

    /**
     * A single operation goes through the same conversion as the items of operation pages.
     */
    override suspend fun getOperation(operationId: String): Result<NetworkError, Operation> =
        walletService2.fetchOperation(operationId).map { it.toOperation().filterDonationsAndCashBack() }

    /**
     * The cache is patched only on success. An error is returned as is and the cache is left
     * untouched.
     */
    override suspend fun unarchiveWallet(walletId: String): Result<NetworkError, Unit> =
        walletService.unarchiveWallet(walletId).onOk { result ->
            applyArchiveResult(result)
        }.discardValue()

    override suspend fun getWallet(walletId: String): Result<NetworkError, Wallet> =
        walletService.getWallet(walletId)

    /**
     * The neobank call takes the page size before the cursor, and a null per is passed on as null.
     */
    override suspend fun getBankStatements(
        walletId: String,
        before: String?,
        per: Int?
    ): Result<NetworkError, CursorPage<BankStatement>> =
        neobankService.getBankStatements(walletId, per, before)

    /**
     * mapResult runs the feature refresh only after a successful migration, and its result becomes
     * the returned result. The wallet cache is not refreshed here.
     */
    override suspend fun migrateWallet(walletId: String): Result<NetworkError, Unit> =
        walletService.migrateWallet(walletId).mapResult {
            userNeoFeaturesRepository.refreshUserFeatures()
        }

    override suspend fun updateAttestation(walletId: String): Result<NetworkError, Unit> =
        walletService.updateAttestation(walletId).discardValue()

    /**
     * Unlike activateWallet, the wallet returned here is not written into the cache.
     */
    override suspend fun setTopUpEnabled(
        walletId: String,
        enable: Boolean
    ): Result<NetworkError, Wallet> =
        walletService.setTopUp(walletId, enable).map { it.toWallet() }

    override suspend fun getAttestation(walletId: String): Result<NetworkError, Attestation> =
        walletService.getAttestation(walletId)

    override suspend fun getPot(walletId: String): Result<NetworkError, Pot> =
        walletService.getPot(walletId)

    override suspend fun archiveWallet(walletId: String): Result<NetworkError, Unit> =
        walletService.archiveWallet(walletId).onOk { result ->
            applyArchiveResult(result)
        }.discardValue()

    override suspend fun getLastOperations(
        before: String?,
        per: Int
    ): Result<NetworkError, CursorPage<Operation>> =
        walletService2.fetchUserOperations(before, per).map { it.map() }

    /**
     * For a MOBILITY wallet, this looks for the item typed WALLET with code MOBILITY. Any other
     * wallet type, or no signed-in user, returns Ok(null) without a network call, and no match
     * also gives null.
     */
    override suspend fun getCgpsItem(wallet: Wallet): Result<NetworkError, CgpsItem?> {
        val user = userRepository.getUser() ?: return null.toOk()
        val cgpsCode = when (wallet.walletType) {
            WalletType.MOBILITY -> "MOBILITY"
            else -> return null.toOk()
        }
        return neobankService.getCgpsItems(user.id.toString()).map { cgpsItems ->
            cgpsItems.find { it.type == "WALLET" && it.code == cgpsCode }
        }
    }

    /**
     * Reloads the cache through getWallets with its default filters and discards the returned
     * list.
     */
    override suspend fun refreshWallets(): Result<NetworkError, Unit> =
        getWallets().discardValue()

    override suspend fun activateWallet(walletId: String?): Result<NetworkError, Unit> =
        // A placeholder id is sent when no wallet id is known yet
        neobankService.activateWallet(walletId ?: "null-wallet").onOk { updatedWallet ->
            replaceWallet(updatedWallet)
        }.discardValue()

    override suspend fun downloadFile(url: String): Result<NetworkError, ResponseBody> =
        basicFileDownloader.fetchBody(url)

    /**
     * The flow is derived from the exposed state, so hidden currency wallets are already gone.
     * Nothing is emitted while the cache is null, that is, before the first load or after
     * sign-out.
     */
    override fun wallets(
        walletTypes: EnumSet<WalletType>?,
        activated: Boolean?,
        archived: Boolean?,
        refundable: Boolean?,
    ): Flow<List<Wallet>> = getWalletsState()
        .filterNotNull()
        .map { wallets ->
            wallets.filter { wallet ->
                wallet.matchesWalletFilters(walletTypes, activated, archived, refundable)
            }
        }

    override fun shouldShowOnboarding(wallet: Wallet): Boolean {
        return when (wallet.walletType) {
            // The onboarding shows only while its preference flag is unset. Once markOnboardingSeen
            // sets the flag for that type, this returns false.
            WalletType.MEAL_VOUCHER -> if (!prefs.hasSeenMealVoucherWalletOnBoarding.value) {
                return true
            } else false

            WalletType.GIFT -> if (!prefs.hasSeenBelteTixOnBoarding.value) {
                return true
            } else false

            WalletType.SUBVENTION -> prefs.hasSeenSubventionOnboarding.value.isFalse()
            else -> false
        }
    }

    override fun getWalletsState(): StateFlow<List<Wallet>?> = wallets

    /**
     * Wallet types that have no onboarding flag are ignored, matching shouldShowOnboarding, which
     * returns false for them.
     */
    override fun markOnboardingSeen(wallet: Wallet) {
        when (wallet.walletType) {
            WalletType.MEAL_VOUCHER -> prefs.hasSeenMealVoucherWalletOnBoarding.value = true
            WalletType.GIFT -> prefs.hasSeenBelteTixOnBoarding.value = true
            WalletType.SUBVENTION -> prefs.hasSeenSubventionOnboarding.value = true
            else -> Unit
        }
    }

    /**
     * Example: if the first currency wallet is activated and CGPS for WALLET is not yet accepted,
     * the acceptance call's result is returned. If CGPS is already accepted, Ok(Unit) is returned.
     */
    override suspend fun syncWallets(): Result<NetworkError, Unit> {
        // getWallets also applies the visibility setting. When currencyWalletVisible returns
        // false, the list is always empty, so activateWallet runs with the placeholder id.
        return getWallets(walletTypes = EnumSet.of(WalletType.CURRENCY))
            .mapResult { list ->
                val wallet = list.firstOrNull()
                // This returns from syncWallets itself with activateWallet's result, so CGPS
                // acceptance is skipped when no currency wallet exists or it is not activated.
                if (wallet == null || wallet.isActivated.isFalse()) return activateWallet(wallet?.walletId)
                // hasCgpsAccepted is checked first so acceptCgps is only called when acceptance is
                // still missing.
                if (!cgpsRepository.hasCgpsAccepted(CgpsType.WALLET)) {
                    cgpsRepository.acceptCgps(CgpsType.WALLET)
                } else {
                    Unit.toOk()
                }
            }
    }

    /**
     * A null page size becomes 20 here, whereas getBankStatements passes null through.
     */
    override suspend fun getOperations(
        walletId: String,
        before: String?,
        per: Int?,
    ): Result<NetworkError, CursorPage<Operation>> =
        walletService2.fetchWalletOperations(walletId, before, per ?: 20).map { it.map() }

    /**
     * Only currency and mobility wallets can need activation, and only while isActivated is false.
     */
    override fun needsActivation(wallet: Wallet): Boolean =
        when (wallet.walletType) {
            WalletType.CURRENCY,
            WalletType.MOBILITY,
            -> wallet.isActivated.isFalse()
            else -> false
        }

    /**
     * The full backend list is written to the cache before any filtering, so even a narrowly
     * filtered call refreshes every observer. The returned list is then filtered by the arguments
     * and by currency visibility. On error, the cache stays as it was.
     */
    override suspend fun getWallets(
        walletTypes: EnumSet<WalletType>?,
        activated: Boolean?,
        archived: Boolean?,
        refundable: Boolean?,
    ): Result<NetworkError, List<Wallet>> =
        walletService.getWallets().onOk { walletsState.emit(it) }
            .map { wallets ->
                wallets.filter { wallet ->
                    wallet.matchesWalletFilters(walletTypes, activated, archived, refundable)
                }
            }
            .map { it.filterWithCurrentSettings() }

    companion object
}
