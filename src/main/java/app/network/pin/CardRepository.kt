/*
 * Wraps a Retrofit card API for one banking account. Each public suspend method makes one CardApi
 * call inside responseWrapper.safeApiCall and returns a Result2 whose error side is NetworkError.
 * Most methods then unwrap the response envelope, taking the card field of CardResult, the cards
 * list of CardsResult or the revealPin field of VisaPinResult. Boolean setters choose either the
 * endpoint or a query value at call time. The class holds no state beyond the injected api and
 * responseWrapper.
 */
package app.network.pin

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.VirtualCardBody
import hr.vellenex.core.remotemodels.card.CardResult
import hr.vellenex.core.remotemodels.card.CardsResult
import hr.vellenex.core.remotemodels.card.DecommissionBody
import hr.vellenex.core.remotemodels.card.DecommissionReason
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.card.PinBody
import hr.vellenex.core.remotemodels.card.ReasonBody
import hr.vellenex.core.remotemodels.card.RevealPin
import hr.vellenex.core.remotemodels.card.TopupBody
import hr.vellenex.core.remotemodels.card.TreezorCredentials
import hr.vellenex.core.remotemodels.card.VisaPinResult

import app.wallet3.TransactionSealing

/**
 * The account UUID passed to each method fills the account_id path segment and the card id fills
 * card_id, even though CardApi names the first parameter userId.
 */
class CardRepository(
    private val api: CardApi,
    private val responseWrapper: ResponseWrapper,
) {

    suspend fun generateDigitalisationCredentials(
        transactionSealing: TransactionSealing?,
        userId: String,
        cardId: String,
        body: VirtualCardBody,
    ): Result2<NetworkError, TreezorCredentials> {
        // OTP and metadata headers both come from the optional TransactionSealing. When it is
        // null, both header arguments are null and Retrofit leaves those headers off the request.
        return responseWrapper.safeApiCall {
            // The TreezorCredentials response is returned as is, with no envelope to unwrap,
            // unlike the card methods below.
            api.generateDigitalisationCredentials(
                otp = transactionSealing?.otp,
                metadata = transactionSealing?.metadata,
                userId = userId,
                cardId = cardId,
                body = body,
            )
        }
    }

    suspend fun createVirtualCard(
        bankingAccountUuid: String,
        virtualCardBody: VirtualCardBody,
    ): Result2<NetworkError, LunchrCard> {
        val response = responseWrapper.safeApiCall {
            api.createVirtualCard(bankingAccountUuid, virtualCardBody)
        }

        // Only the Ok branch is mapped, replacing the CardResult envelope with its card. An Err is
        // returned as the same object, so the NetworkError from safeApiCall reaches the caller
        // untouched; the later card methods follow this same pattern.
        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    suspend fun decommissionCard(
        bankingAccountUuid: String,
        lunchrCardUuid: String,
        reason: DecommissionReason,
    ): Result2<NetworkError, LunchrCard> {
        // The reason enum is nested twice, as DecommissionBody(card = ReasonBody(reason)), to
        // build the request body.
        val response = responseWrapper.safeApiCall {
            api.decommissionCard(
                bankingAccountUuid,
                lunchrCardUuid,
                DecommissionBody(
                    card = ReasonBody(
                        reason = reason,
                    ),
                ),
            )
        }

        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    suspend fun disableTopup(
        bankingAccountUuid: String,
        lunchrCardUuid: String,
    ): Result2<NetworkError, LunchrCard> {
        // Disabling top-up sends no body, while enableTopup below must supply a TopupBody.
        val response = responseWrapper.safeApiCall { api.disableTopup(bankingAccountUuid, lunchrCardUuid) }

        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    // unblock = true unblocks the card, false blocks it
    suspend fun setCardUnblocked(
        bankingAccountUuid: String,
        cardId: String,
        unblock: Boolean,
    ): Result2<NetworkError, LunchrCard> {
        val response = responseWrapper.safeApiCall {
            // The branch sits inside the safeApiCall block, so whichever endpoint is chosen goes
            // through the same wrapper. For example, false sends PUT .../block.
            if (unblock) api.unblockCard(bankingAccountUuid, cardId)
            else api.blockCard(bankingAccountUuid, cardId)
        }

        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    suspend fun setNfcEnabled(
        bankingAccountUuid: String,
        cardId: String,
        enable: Boolean,
    ): Result2<NetworkError, LunchrCard> {
        val response = responseWrapper.safeApiCall {
            // NFC is switched through two separate endpoints chosen by enable. For example, enable
            // = false sends PUT .../disable_nfc and enable = true sends PUT .../enable_nfc.
            if (enable) api.enableNfc(bankingAccountUuid, cardId)
            else api.disableNfc(bankingAccountUuid, cardId)
        }

        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    suspend fun enableTopup(
        bankingAccountUuid: String,
        lunchrCardUuid: String,
        topupBody: TopupBody,
    ): Result2<NetworkError, LunchrCard> {
        val response = responseWrapper.safeApiCall {
            // topupBody is forwarded unchanged as the JSON body of the PUT.
            api.enableTopup(
                bankingAccountUuid,
                lunchrCardUuid,
                topupBody,
            )
        }

        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    suspend fun getCards(bankingAccountUuid: String): Result2<NetworkError, List<LunchrCard>> {
        // getCards is called without its second argument, so the default include_virtual_card=true
        // query is always sent and virtual cards are requested too.
        val response = responseWrapper.safeApiCall { api.getCards(bankingAccountUuid) }

        // A null cards list in the response becomes an empty list, so callers get Ok(emptyList())
        // rather than a null list.
        return when (response) {
            is Ok -> Ok(response.value.cards.orEmpty())
            is Err -> response
        }
    }

    suspend fun revealPin(
        bankingAccountUuid: String,
        lunchrCardUuid: String,
    ): Result2<NetworkError, RevealPin> {
        val response = responseWrapper.safeApiCall {
            // A PinBody built with its default values is posted on every call. The request only
            // starts the reveal process on the server.
            api.startRevealPinProcess(bankingAccountUuid, lunchrCardUuid, PinBody())
        }

        // Only the revealPin part of VisaPinResult is handed back. The rest of that response is
        // dropped here.
        return when (response) {
            is Ok -> Ok(response.value.revealPin)
            is Err -> response
        }
    }

    suspend fun setOnlineEnabled(
        bankingAccountUuid: String,
        lunchrCardUuid: String,
        enable: Boolean,
    ): Result2<NetworkError, LunchrCard> {
        // Unlike NFC and blocking, online use is toggled through one endpoint with the flag in the
        // query. For example, enable = true sends PUT .../change_online_option?enable_online=true.
        val response = responseWrapper.safeApiCall { api.setOnlineEnabled(bankingAccountUuid, lunchrCardUuid, enable) }

        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    suspend fun unblockPin(
        bankingAccountUuid: String,
        lunchrCardUuid: String,
    ): Result2<NetworkError, LunchrCard> {
        // This hits unblock_pin, a separate endpoint from the card unblock used by
        // setCardUnblocked. It likewise answers with a CardResult envelope.
        val response = responseWrapper.safeApiCall { api.unblockPin(bankingAccountUuid, lunchrCardUuid) }

        return when (response) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }

    companion object

    interface CardApi {
        /**
         * The includeVirtualCard default only applies to Kotlin callers that omit it, as
         * CardRepository.getCards does.
         */
        @GET("v0/accounts/{account_id}/lunchr_cards")
        suspend fun getCards(
            @Path("account_id") userId: String,
            @Query("include_virtual_card") includeVirtualCard: Boolean = true,
        ): CardsResult

        /**
         * This is a POST rather than a PUT, and it carries a PinBody and returns a VisaPinResult
         * instead of a CardResult.
         */
        @POST("v0/accounts/{account_id}/lunchr_cards/{card_id}/start_reveal_pin_process")
        suspend fun startRevealPinProcess(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
            @Body body: PinBody,
        ): VisaPinResult

        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/unblock")
        suspend fun unblockCard(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
        ): CardResult

        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/block")
        suspend fun blockCard(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
        ): CardResult

        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/unblock_pin")
        suspend fun unblockPin(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
        ): CardResult

        /**
         * The enable flag travels as a query parameter, not in a body, so this PUT has no request
         * body.
         */
        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/change_online_option")
        suspend fun setOnlineEnabled(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
            @Query("enable_online") enable: Boolean,
        ): CardResult

        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/enable_topup")
        suspend fun enableTopup(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
            @Body body: TopupBody,
        ): CardResult

        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/disable_topup")
        suspend fun disableTopup(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
        ): CardResult

        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/enable_nfc")
        suspend fun enableNfc(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
        ): CardResult

        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/disable_nfc")
        suspend fun disableNfc(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
        ): CardResult

        /**
         * The reason reaches the server nested inside DecommissionBody, as built by
         * decommissionCard.
         */
        @PUT("v0/accounts/{account_id}/lunchr_cards/{card_id}/decommission")
        suspend fun decommissionCard(
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
            @Body body: DecommissionBody,
        ): CardResult

        /**
         * No card_id appears in this path because the card does not exist yet; the response wraps
         * the new card.
         */
        @POST("v0/accounts/{account_id}/virtual_lunchr_cards")
        suspend fun createVirtualCard(
            @Path("account_id") userId: String,
            @Body body: VirtualCardBody,
        ): CardResult

        /**
         * This is the only v1 endpoint and the only one taking headers. Both are nullable so a
         * call without TransactionSealing still compiles and sends neither header.
         */
        @POST("v1/accounts/{account_id}/lunchr_cards/{card_id}/generate_digitalisation_credentials")
        suspend fun generateDigitalisationCredentials(
            @Header("X-Device-OTP") otp: String?,
            @Header("X-Device-OTP-Metadata") metadata: String?,
            @Path("account_id") userId: String,
            @Path("card_id") cardId: String,
            @Body body: VirtualCardBody,
        ): TreezorCredentials
    }
}
