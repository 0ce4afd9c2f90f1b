/*
 * Helpers around Google Pay's TapAndPayClient. They check whether a card is already tokenized,
 * using the last four digits of its masked PAN. They turn the client's data-changed callbacks into
 * a flow of active wallet ids, name Tap and Pay status codes, and convert CardNetwork and
 * TokenProvider values to integer ids.
 */
package app.wallet.tokenization

import app.result.Result
import app.result.getOrElse
import app.result.toErr
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import tasks.coroutines.awaitTask

suspend fun TapAndPayClient.isCardTokenized(
    lunchrCard: LunchrCard
) : Result<Exception?, Boolean?> {
    // takeLast(4) keeps the last four characters, or the whole string if it is shorter. A null
    // maskedPan skips the request and returns an Err instead.
    return lunchrCard.maskedPan?.takeLast(4)
        ?.let { pan ->
            val request = IsTokenizedRequest.Builder()
                .setIdentifier(pan)
                .setNetwork(if (lunchrCard.scheme == CardScheme.VISA) 4 else 3) // For mastercard : 3, for Visa: 4
                .setTokenServiceProvider(if (lunchrCard.scheme == CardScheme.VISA) 4 else 3) // same as upper one
                .build()
            // The task is awaited, so the caller suspends until the client answers.
            isTokenized(request).awaitTask()
        } ?: Exception("No masked pan for Lunchcard tokenisation").toErr()
}

/* Maps a Tap and Pay status code to its name. */
fun getTapAndPayStatusMessage(statusCode: Int): String = when (statusCode) {
    15002 -> "TAP_AND_PAY_NO_ACTIVE_WALLET"
    15003 -> "TAP_AND_PAY_TOKEN_NOT_FOUND"
    15004 -> "TAP_AND_PAY_INVALID_TOKEN_STATE"
    15005 -> "TAP_AND_PAY_ATTESTATION_ERROR"
    // Codes not listed here fall back to the generic common status code names.
    15009 -> "TAP_AND_PAY_UNAVAILABLE"
    else -> CommonStatusCodes.getStatusCodeString(statusCode)
}

/* Returns a flow for active wallet id changes. */
fun TapAndPayClient.activeWalletIds(): Flow<String?> =
    tokenizationStatusFlow(tapAndPayClient = this)
        .map { activeWalletId.awaitTask().getOrElse(null) }

/* Returns tokenization status flow. */
private fun tokenizationStatusFlow(
    tapAndPayClient: TapAndPayClient
) = callbackFlow<Unit> {
    // trySend does not suspend inside the listener; if the channel cannot take the value, that
    // signal is dropped.
    val callback: () -> Unit = { trySend(Unit) }

    tapAndPayClient.registerDataChangedListener(callback)

    // Keeps the flow open until the collector cancels, then unregisters the same callback
    // instance.
    awaitClose { tapAndPayClient.removeDataChangedListener(callback) }
}.onStart {
    // Emits once on collection, so the first wallet id is fetched before any data change happens.
    emit(Unit)
}

/**
 * The when is exhaustive, so adding a CardNetwork constant fails to compile until it gets an id
 * here.
 */
fun CardNetwork.toCardNetworkId(): Int {
    return when (this) {
        CardNetwork.CARD_NETWORK_AMEX -> 1
        CardNetwork.CARD_NETWORK_DISCOVER -> 2
        CardNetwork.CARD_NETWORK_MASTERCARD -> 3
        CardNetwork.CARD_NETWORK_QUICPAY -> 10
        CardNetwork.CARD_NETWORK_PRIVATE_LABEL -> 6
        CardNetwork.CARD_NETWORK_VISA -> 4
    }
}

fun TokenProvider.toTokenProviderId(): Int {
    return when (this) {
        TokenProvider.TOKEN_PROVIDER_MASTERCARD -> 3
        TokenProvider.TOKEN_PROVIDER_VISA -> 4
        TokenProvider.TOKEN_PROVIDER_DISCOVER -> 5
        TokenProvider.TOKEN_PROVIDER_EFTPOS -> 6
        TokenProvider.TOKEN_PROVIDER_INTERAC -> 7
        TokenProvider.TOKEN_PROVIDER_OBERTHUR -> 8
        TokenProvider.TOKEN_PROVIDER_PAYPAL -> 9
        TokenProvider.TOKEN_PROVIDER_JCB -> 13
        TokenProvider.TOKEN_PROVIDER_ELO -> 14
        TokenProvider.TOKEN_PROVIDER_GEMALTO -> 15
        TokenProvider.TOKEN_PROVIDER_MIR -> 16
    }
}
