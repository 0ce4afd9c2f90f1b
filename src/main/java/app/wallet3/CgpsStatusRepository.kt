/*
 * Tracks which kinds of cgps the user has accepted and keeps one current banner state, pairing a
 * visibility flag with the configured URL. URL lookups read the configuration flow and map each
 * CgpsType to one of its urls fields. If no configuration has loaded yet, one refresh is made
 * first. On a successful acceptance, the cached user is copied with that flag set to true and
 * stored back. That copy is then turned into a new CgpsState pushed into the state flow. The
 * visibility getters combine the flow's latest value with the checked flag that callers set
 * through setCgpsChecked.
 */
package app.wallet3

import app.wellaren.CgpsAcceptanceRepository
import app.wallet3.CgpsRepository.CgpsState
import app.wallet3.UserSessionManager as UserRepository
import app.common.isTrue
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

@Deprecated(
    "use version from app-common",
)
class CgpsStatusRepository(
    private val userRepository: UserRepository,
    private val configurationRepository: ConfigurationRepository,
    private val cgpsService: CgpsAcceptanceRepository,
) : CgpsRepository {
    /**
     * Starts as null, so cgpsVisible and cgpsEnabled both read false until applyCgpsState runs
     * through saveCgpsChoice or enableCgps.
     */
    private val _state = MutableStateFlow<CgpsState?>(null)
    private val state: StateFlow<CgpsState?> = this._state

    /**
     * Changed only by setCgpsChecked, and read only when the current state says the banner is
     * visible.
     */
    private var checked = false

    override fun getCgpsState(): StateFlow<CgpsState?> = this.state

    override fun observeCgps(cgpsType: CgpsType): Flow<String?> {
        return configurationRepository.configurationState
            .asTypedFlow(cgpsType)
    }

    override suspend fun loadCgpsLabel(cgpsType: CgpsType): String? {
        // The refresh result is not checked, so the label is read afterwards even if the
        // configuration is still null, which gives a null label.
        if (configurationRepository.configurationState.first() == null) {
            configurationRepository.refreshConfiguration()
        }
        return observeCgps(cgpsType).first()
    }

    override suspend fun loadCgpsUrl(cgpsType: CgpsType): String {
        val cgpsUrl = loadCgpsLabel(cgpsType)

        // Throws IllegalStateException when no URL is configured, and saveCgpsChoice, enableCgps
        // and acceptCgps let it propagate.
        return checkNotNull(cgpsUrl) {
            "cgps url for $cgpsType in configuration must not be null"
        }
    }

    override suspend fun acceptCgps(cgpsType: CgpsType): Result2<NetworkError, Unit> {
        // A BAD_REQUEST status code error is treated as success
        val result = when (val response = cgpsService.acceptCgps(cgpsType)) {
            is Err -> {
                val error = response.error
                if (error is StatusCodeError && error.error?.code == "BAD_REQUEST") {
                    Unit.toOk()
                } else {
                    error.toErr()
                }
            }

            is Ok -> response
        }
        // Only an Ok result, including a converted BAD_REQUEST, updates the cached user and the
        // state. Errors return with both left unchanged.
        when (result) {
            is Ok -> enableCgps(cgpsType)
            is Err -> return result
        }
        return Ok(Unit)
    }

    override suspend fun dismissCgps(): Result2<NetworkError, Unit> {
        return configurationRepository.refreshConfiguration()
    }

    override val cgpsVisible: Boolean get() {
        // The && binds tighter than the ||. For example, visible true with checked false gives
        // false, visible false gives true whatever checked is, and a null state gives false.
        return currentState()?.cgpsVisible.isTrue && checked || currentState()?.cgpsVisible == false
    }

    /**
     * A null state or a false flag both give false.
     */
    override val cgpsEnabled get() =
        currentState()?.cgpsVisible == true

    private fun currentState() =
        getCgpsState().value

    override suspend fun hasCgpsAccepted(cgpsType: CgpsType): Boolean {
        // A null cgps, or a null flag for the type, counts as not accepted and falls through to
        // false.
        loadCgps()?.let {
            return when (cgpsType) {
                CgpsType.WALLET -> it.wallet.isTrue
                CgpsType.SMARTCARD_TOPUP -> it.smartcardTopup.isTrue
                CgpsType.MEAL_VOUCHER -> it.mealVoucher.isTrue
                CgpsType.GIFT -> it.gift.isTrue
                CgpsType.GIFT_PLATFORM -> it.velreNex.isTrue
                CgpsType.ENGAGEMENT_SOCIAL -> it.engagementSocial.isTrue
                CgpsType.ALMETIX_CARD -> it.almetixCard.isTrue
            }
        }
        return false
    }

    /**
     * Prefers the cached user. Otherwise it fetches, ignores the fetch result and reads getUser,
     * so a failed fetch can give null.
     */
    private suspend fun loadCgps(): Cgps? =
        userRepository.getCachedUser()?.cgps ?: run {
            userRepository.fetchCurrentUser()
            userRepository.getUser()?.cgps
        }

    override suspend fun saveCgpsChoice(cgpsType: CgpsType) {
        // Without a user, the state is left as it was.
        userRepository.getUser()?.let { user ->
            applyCgpsState(user, cgpsType)
        }
    }

    override fun setCgpsChecked(flag: Boolean) {
        checked = flag
    }

    private suspend fun applyCgpsState(user: User, cgpsType: CgpsType) {
        val cgpsUrl = loadCgpsUrl(cgpsType)
        // The banner is visible only when the flag is explicitly false. A null cgps or null flag
        // hides it. SMARTCARD_TOPUP and ALMETIX_CARD always fall to else and are never visible.
        val newCgpsState = when (cgpsType) {
            CgpsType.WALLET -> CgpsState(
                cgpsVisible = user.cgps?.wallet == false,
                cgpsUrl = cgpsUrl,
            )

            CgpsType.MEAL_VOUCHER -> CgpsState(
                cgpsVisible = user.cgps?.mealVoucher == false,
                cgpsUrl = cgpsUrl,
            )

            CgpsType.GIFT -> CgpsState(
                cgpsVisible = user.cgps?.gift == false,
                cgpsUrl = cgpsUrl,
            )

            CgpsType.ENGAGEMENT_SOCIAL -> CgpsState(
                cgpsVisible = user.cgps?.engagementSocial == false,
                cgpsUrl = cgpsUrl,
            )

            CgpsType.GIFT_PLATFORM -> CgpsState(
                cgpsVisible = user.cgps?.velreNex == false,
                cgpsUrl = cgpsUrl,
            )

            else -> CgpsState(
                cgpsVisible = false,
                cgpsUrl = cgpsUrl,
            )
        }
        _state.value = newCgpsState
    }

    suspend fun enableCgps(cgpsType: CgpsType) {
        // Without a cached user, nothing is stored and no state is emitted.
        val user = userRepository.getCachedUser() ?: return

        val updatedCgpsUser = when (cgpsType) {
            // When user.cgps is null, the copy keeps it null, so applyCgpsState later computes
            // cgpsVisible as false for that user.
            CgpsType.WALLET -> user.copy(cgps = user.cgps?.copy(wallet = true))
            CgpsType.MEAL_VOUCHER -> user.copy(cgps = user.cgps?.copy(mealVoucher = true))
            CgpsType.GIFT -> user.copy(cgps = user.cgps?.copy(gift = true))
            CgpsType.ENGAGEMENT_SOCIAL -> user.copy(cgps = user.cgps?.copy(engagementSocial = true))
            CgpsType.GIFT_PLATFORM -> user.copy(cgps = user.cgps?.copy(velreNex = true))
            CgpsType.SMARTCARD_TOPUP -> user.copy(cgps = user.cgps?.copy(smartcardTopup = true))
            CgpsType.ALMETIX_CARD -> user.copy(cgps = user.cgps?.copy(almetixCard = true))
        }

        // The user is stored before the state is built, and both use the same updated copy.
        userRepository.updateUser(updatedCgpsUser)
        applyCgpsState(updatedCgpsUser, cgpsType)
    }

    /**
     * Each configuration emitted upstream becomes the URL for the given type, or null when the
     * configuration or its urls are null.
     */
    private fun Flow<Configuration?>.asTypedFlow(type: CgpsType) = object : Flow<String?> {

        fun typedCgpsUrlFor(configuration: Configuration?) =
            configuration?.urls?.let { urls ->
                when (type) {
                    CgpsType.WALLET -> urls.cgpsWallet
                    CgpsType.MEAL_VOUCHER -> urls.cgpsMealVoucher
                    CgpsType.GIFT -> urls.cgpsGift
                    CgpsType.ENGAGEMENT_SOCIAL -> urls.cgpsSocial
                    // GIFT_PLATFORM reuses the gift URL, just as SMARTCARD_TOPUP below reuses the
                    // almetix card URL.
                    CgpsType.GIFT_PLATFORM -> urls.cgpsGift
                    CgpsType.SMARTCARD_TOPUP -> urls.cgpsAlmetixCard
                    CgpsType.ALMETIX_CARD -> urls.cgpsAlmetixCard
                }
            }

        override suspend fun collect(collector: FlowCollector<String?>) {
            // Nothing is cached here. Each collection starts a fresh collection of the
            // configuration flow.
            this@asTypedFlow.collect { config ->

                collector.emit(typedCgpsUrlFor(config))
            }
        }
    }
}
