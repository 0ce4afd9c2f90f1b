/*
 * Wraps a remote card-ordering service in a repository that caches whether a card can be ordered
 * and exposes that as flows, alongside a state flow of ordering infos. Eligibility goes from
 * fetchEligibilityResult through the Store's fetcher into cardPresenceResults, which turns Store
 * responses into Ok or Err DataState values. isCardOrderingAvailable then collapses those values
 * to a single Boolean. A successful createCard re-runs eligibility through the Store, and a
 * successful activateCard syncs cards and reloads orderingInfos.
 */
package app.wallet3

import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin
import app.payment.card.CardColor
import data.welrarix.WelraRixRepository
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.CardCreationBody
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.core.remotemodels.welrarix.WelraRixDesign
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfosResult
import hr.vellenex.core.remotemodels.welrarix.ShippingBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.resourcecache.NetworkResultException
import app.resourcecache.fetchWrapped
import app.resourcecache.toStoreResult
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.discardValue
import result.getOrElse
import result.toErr
import result.toOk

class WelraRixRepositoryImpl(
    private val cardOrderService: WelraRixRepository,
    private val cardRepository: CardService,
    appScope: CoroutineScope,
) : WelraRixService {

    /**
     * Starts as null, meaning not loaded yet; only fetchOrderingInfos writes it, and only on Ok,
     * so a failed fetch keeps the last list.
     */
    private val orderingInfos = MutableStateFlow<List<WelraRixInfo>?>(null)
    private val orderingDesigns = MutableStateFlow<List<WelraRixDesign>?>(null)

    /**
     * Built from a fetcher alone and keyed by Any; every caller here passes Unit, so it holds a
     * single entry.
     */
    private val hasCardFetcher: Store<Any, Boolean> = StoreBuilder
        .from<Any, Boolean>(
            Fetcher.ofResult {
                // fetchEligibilityResult already turns a failed call into false, so this fetcher
                // always hands the Store an Ok value and a network failure shows up as false
                // rather than as an error response.
                fetchEligibilityResult().toOk().toStoreResult()
            },
        )
        .scope(appScope)
        .build()

    /**
     * Maps each Store response to a DataState, and NoNewData becomes null so that filterNotNull
     * drops it. Data counts as cached only when its origin is the source of truth.
     */
    val cardPresenceResults: Flow<Result2<NetworkError, DataState<Boolean>>> = hasCardFetcher
        .stream(StoreReadRequest.cached(Unit, refresh = false))
        .map { response ->
            when (response) {
                is StoreReadResponse.Data -> DataState.Data(
                    data = response.value,
                    isFromCache = response.origin is StoreReadResponseOrigin.SourceOfTruth,
                ).toOk()
                is StoreReadResponse.Loading -> DataState.Loading.toOk()
                is StoreReadResponse.NoNewData -> null
                is StoreReadResponse.Error.Exception -> {
                    // A NetworkResultException carries the original network result, which is
                    // passed on when it casts to Result2; anything else is wrapped as
                    // UnknownError.
                    when (val error = response.error) {
                        is NetworkResultException -> error.networkResult as? Result2<NetworkError, DataState<Boolean>>
                            ?: UnknownError(error).toErr()
                        else -> UnknownError(error).toErr()
                    }
                }
                is StoreReadResponse.Error.Message -> UnknownError(Error(response.message)).toErr()
            }
        }
        // responses mapped to null are skipped
        .filterNotNull()

    override suspend fun getAvailableCountries() = cardOrderService.getAvailableCountries()
    override suspend fun getOrderSettings() = cardOrderService.getOrderSettings()
    /**
     * Fetches through the same Store and the same Unit key that cardPresenceResults streams.
     */
    override suspend fun refreshEligibility(): Result2<NetworkError, Unit> = hasCardFetcher.fetchWrapped(Unit)

    override suspend fun activateCard(
        sealing: TransactionSealing,
        card: LunchrCard,
        address: CardOrderShippingAddress,
        pinCode: String?
    ): Result2<NetworkError, LunchrCard> {
        return cardOrderService.updateCardShipping(
            transactionSealing = sealing,
            cardUuid = card.uuid,
            shippingBody = ShippingBody(
                address = address,
                pinCode = pinCode
            )
        ).also {
            // Only a successful shipping update refreshes the local card list and the ordering
            // infos; an Err is returned without side effects.
            if (it is Ok) {
                cardRepository.syncCards()
                refreshSettings()
            }
        }
    }

    override suspend fun getShippingSettings(card: LunchrCard) = cardOrderService.getShippingSettings(card.uuid)

    override suspend fun checkEligibility(): Boolean {
        // An active card short-circuits to false with no network call. Otherwise this calls the
        // service directly and bypasses the Store's cached value.
        if (cardRepository.hasActiveCard()) return false
        return fetchEligibilityResult()
    }

    /**
     * Any Err from canOrderCard becomes false, so "not eligible" and "request failed" look the
     * same to callers.
     */
    private suspend fun fetchEligibilityResult(): Boolean = cardOrderService
        .canOrderCard()
        .getOrElse(false)

    override val orderingInfo: StateFlow<List<WelraRixInfo>?> get() = orderingInfos

    override suspend fun createCard(
        sealing: TransactionSealing,
        designCode: CardColor,
        pinCode: String?,
        shippingAddress: CardOrderShippingAddress?
    ) = cardOrderService
        .createCard(
            transactionSealing = sealing,
            cardCreationBody = CardCreationBody(
                designCode = designCode,
                pinCode = pinCode,
                shippingAddress = shippingAddress,
            ),
        ).also {
            // After a successful creation, eligibility is fetched again through the Store so that
            // isCardOrderingAvailable can change.
            if (it is Ok) {
                refreshEligibility()
            }
        }

    /**
     * Keeps only success or the NetworkError and discards the fetched infos, which are already
     * stored in orderingInfos.
     */
    override suspend fun refreshSettings() = fetchOrderingInfos().discardValue()

    suspend fun fetchOrderingInfos(): Result2<NetworkError, WelraRixInfosResult> = cardOrderService
        .getWelraRixInfos()
        .also {
            if (it is Ok) {
                orderingInfos.value = it.value.orders
            }
        }

    /**
     * The first map turns any Err into Data(false), and the second reads the Boolean from Data
     * while Loading gives false. For example, Loading gives false, Data(true) gives true, and a
     * network Err gives false. The flow shows false until the first emission arrives.
     */
    override val isCardOrderingAvailable: StateFlow<Boolean> = cardPresenceResults.map { result ->
        when (result) {
            is Err -> DataState.Data(false).toOk()
            else -> result
        }
    }.map { result ->
        when (result) {
            is Ok<*> -> when (val data = result.value) {
                is DataState.Data<*> -> data.data as? Boolean ?: false
                else -> false
            }
            else -> false
        }
    }.stateIn(
        scope = appScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = false
    )
}
