/*
 * Wraps the Samsung Pay SDK's callback-based calls in suspending functions and caches their
 * results in state flows that callers can observe. Each suspending call resumes its coroutine from
 * the SDK listener, and on success it first writes to state, mutableCards or mutableWalletInfo.
 * initialize chains device checking, card loading and wallet loading. provisionCard adds a card
 * through the CardManager and then reloads the card list. observeCard gives a per-card view of
 * mutableCards by matching last-four digits against the card's masked PAN.
 */
package samsungpay

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import app.logging.Logger
import app.card.ProvisioningStatus
import app.result.Err
import app.result.Ok
import result.Result
import result.toErr
import result.toOk

class SamsungPayCardRepository constructor(
    private val samsungPay: SamsungPay,
    private val cardManager: CardManager
) : SamsungPayService {

    /**
     * Starts as UNKNOWN and is only changed by verifyDevice's success callback, which derives it
     * from the status code and bundle.
     */
    override val state: MutableStateFlow<ProvisioningStatus> = MutableStateFlow(ProvisioningStatus.UNKNOWN)

    /**
     * The whole list is replaced on each successful loadCards; it starts empty, so observeCard
     * emits null until the first load.
     */
    val mutableCards: MutableStateFlow<List<SamsungCard>> = MutableStateFlow(emptyList())

    /**
     * Null until loadWalletIds succeeds; the stored ids come straight from the bundle and may
     * themselves be null.
     */
    val mutableWalletInfo: MutableStateFlow<SamsungWalletInfo?> = MutableStateFlow(null)

    override fun observeCard(card: LunchrCard): Flow<SamsungCard?> {
        // A card without a masked PAN cannot be matched, so the flow emits a single null and
        // completes.
        val cardId = card.maskedPan ?: return flowOf(null)
        return CardFlowFilter(mutableCards, cardId)
    }

    /**
     * Emits once for every list the upstream flow emits, even when the matched card is unchanged,
     * and emits null when no card matches.
     */
    @VisibleForTesting
    class CardFlowFilter(
        private val flow: Flow<List<SamsungCard>>,
        private val id: String
    ) : Flow<SamsungCard?> {
        @VisibleForTesting
        class CardMatchCollector(
            private val collector: FlowCollector<SamsungCard?>,
            private val id: String
        ) : FlowCollector<List<SamsungCard>> {
            override suspend fun emit(value: List<SamsungCard>) {
                // The DPAN is tested before the FPAN, and the first card in list order wins. For
                // example, id "5412 **** **** 1234" matches a card whose last4DPAN is "1234".
                // Empty values are skipped because contains("") is always true and would match
                // every card.
                val match = value.firstOrNull {
                    (it.last4DPAN.isNotEmpty() && id.contains(it.last4DPAN)) ||
                        (it.last4FPAN.isNotEmpty() && id.contains(it.last4FPAN))
                }
                collector.emit(match)
            }
        }

        override suspend fun collect(collector: FlowCollector<SamsungCard?>) {
            flow.collect(CardMatchCollector(collector, id))
        }
    }

    /**
     * Each step runs only after the previous one returned Ok, so an Err from verifyDevice skips
     * both loads and is returned unchanged.
     */
    override suspend fun initialize(): Result<SamsungPayError, Unit> {
        val verified = verifyDevice()
        val loaded = when (verified) {
            is Ok -> loadCards()
            is Err -> verified
        }
        return when (loaded) {
            is Ok -> loadWalletIds()
            is Err -> loaded
        }
    }

    override fun goToUpdatePage() {
        samsungPay.goToUpdatePage()
    }

    override suspend fun provisionCard(
        card: LunchrCard,
        issuerData: String
    ): Result<SamsungPayError, Unit> {
        val provisionPayload = Bundle()
        // The issuer data travels under the provisionPayload key inside the Bundle that
        // AddCardInfo carries.
        provisionPayload.putString("provisionPayload", issuerData)

        // Suspends until the callback resumes; onProgress never resumes, so only onSuccess or
        // onFail ends the wait.
        val added = suspendCoroutine<Result<SamsungPayError, Unit>> {
            val info = AddCardInfo("DEBIT", "MC", provisionPayload)
            // If adding succeeds but the following loadCards fails, provisionCard returns that
            // load's Err.
            cardManager.addCard(
                info, AddCardCallback(it)
            )
        }
        // Refresh the card list only once the card was added
        return when (added) {
            is Ok -> loadCards()
            is Err -> added
        }
    }

    override fun activateSamsungPay() {
        samsungPay.activateSamsungPay()
    }

    /**
     * Bridges AddCardListener to a continuation. Success resumes with Ok, and failure resumes with
     * the error mapped from errorCode.
     */
    @VisibleForTesting
    class AddCardCallback(
        private val continuation: Continuation<Result<SamsungPayError, Unit>>
    ) : AddCardListener {
        override fun onSuccess(status: Int, card: Card) {
            continuation.resume(Unit.toOk())
        }

        override fun onProgress(currentCount: Int, totalCount: Int, bundleData: Bundle) {
            // not implemented
        }

        override fun onFail(errorCode: Int, errorData: Bundle) {
            val error = errorCode.toSdkError()
            val extraErrorMessage = errorData.getString("errorReasonMessage")
            // errorReason is read only when the key is present, because getInt on a missing key
            // returns a default value instead of signalling absence.
            val extraError: SamsungPayError? = if (errorData.containsKey("errorReason")) {
                errorData.getInt("errorReason").toSdkError()
            } else null
            Logger.error(
                "AddCard fail. Error: $error, Extra error: $extraError, Extra error message: $extraErrorMessage"
            )
            // Only the main error code reaches the caller; the extra reason and message are only
            // logged.
            continuation.resume(error.toErr())
        }
    }

    @VisibleForTesting
    override suspend fun verifyDevice(): Result<SamsungPayError, Unit> {
        return suspendCoroutine {
            samsungPay.getSamsungPayStatus(object : StatusListener {
                override fun onSuccess(status: Int, bundle: Bundle) {
                    // state is set before resuming, so callers see the new readiness as soon as
                    // verifyDevice returns Ok.
                    state.value = status.toReadiness(bundle)
                    it.resume(Unit.toOk())
                }

                override fun onFail(errorCode: Int, bundle: Bundle) {
                    // On failure, state keeps its previous value.
                    it.resume(errorCode.toSdkError().toErr())
                }
            })
        }
    }

    @VisibleForTesting
    suspend fun loadCards(): Result<SamsungPayError, Unit> {
        return suspendCoroutine {
            cardManager.getAllCards(
                null,
                object : GetCardListener {
                    override fun onSuccess(cards: List<Card>) {
                        // Each SDK Card is converted with toCardInfo, and every active
                        // CardFlowFilter re-matches against the new list.
                        mutableCards.value = cards.map { it.toCardInfo() }
                        it.resume(Unit.toOk())
                    }

                    override fun onFail(errorCode: Int, bundle: Bundle?) {
                        // mutableCards is left unchanged on failure.
                        it.resume(errorCode.toSdkError().toErr())
                    }
                }
            )
        }
    }

    @VisibleForTesting
    suspend fun loadWalletIds(): Result<SamsungPayError, Unit> {
        return suspendCoroutine {
            // These keys are requested from the wallet, but onSuccess reads back only deviceId and
            // walletUserId.
            val requestInfo = arrayListOf<String>().apply {
                add("walletDMId")
                add("deviceId")
                add("walletUserId")
            }

            samsungPay.getWalletInfo(requestInfo, object : StatusListener {
                override fun onSuccess(status: Int, walletData: Bundle) {
                    val deviceId = walletData.getString("deviceId")
                    val userId = walletData.getString("walletUserId")
                    mutableWalletInfo.value = SamsungWalletInfo(deviceId, userId)
                    it.resume(Unit.toOk())
                }

                override fun onFail(errorCode: Int, errorData: Bundle) {
                    it.resume(errorCode.toSdkError().toErr())
                }
            })
        }
    }

}
