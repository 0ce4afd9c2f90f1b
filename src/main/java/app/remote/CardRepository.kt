/*
 * Wraps the card endpoints in suspend functions that return Result2, running each Retrofit call
 * through ResponseWrapper.safeApiCall so failures come back as NetworkError values. Card
 * information and PIN responses are unwrapped to their inner card object, while the token and
 * control calls return the string body as is.
 */
package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.card.CardInfoResponseBody
import hr.vellenex.core.remotemodels.card.PinResponseBody
import app.wallet3.TransactionSealing
import retrofit2.http.*

class CardRepository(private val cardApi: CardApi, private val responseWrapper: ResponseWrapper) {

    // Posts the token as a form field to a caller-supplied URL, which replaces the Retrofit base
    // URL for this request.
    suspend fun fetchToken(baseUrl: String, token: String): Result2<NetworkError, String> =
        responseWrapper.safeApiCall { cardApi.getToken(baseUrl, token) }

    // Only the otp and metadata of the sealing are sent; with no sealing both header values are
    // null.
    suspend fun fetchCardInfo(
        cardId: String,
        sealing: TransactionSealing?
    ): Result2<NetworkError, CardInfoResponseBody.CardInfoResponse> =
        when (val result = responseWrapper.safeApiCall { cardApi.getCardInformation(cardId, sealing?.otp, sealing?.metadata) }) {
            is Ok -> Ok(result.value.card)
            is Err -> result
        }

    // An Err passes through unchanged; on success only the card field of the body is kept.
    suspend fun fetchPin(cardId: String, otp: String?, metadata: String?): Result2<NetworkError, PinResponseBody.PinResponse> =
        when (val result = responseWrapper.safeApiCall { cardApi.getPin(cardId, otp, metadata) }) {
            is Ok -> Ok(result.value.card)
            is Err -> result
        }

    suspend fun fetchControl(baseUrl: String, controlId: String): Result2<NetworkError, String> =
        responseWrapper.safeApiCall { cardApi.getControl(baseUrl, controlId) }

    interface CardApi {
        @FormUrlEncoded
        @POST
        suspend fun getToken(@Url baseUrl: String, @Field("token") token: String): String

        @FormUrlEncoded
        @POST
        suspend fun getControl(@Url baseUrl: String, @Field("controlId") controlId: String): String

        /**
         * The card id fills the path segment, and Retrofit leaves out a header whose value is
         * null.
         */
        @GET("v0/cards/{card_id}/card_information")
        suspend fun getCardInformation(
            @Path("card_id") cardId: String,
            @Header("X-Device-OTP") otp: String?,
            @Header("X-Device-OTP-Metadata") metadata: String?
        ): CardInfoResponseBody

        @GET("v0/cards/{card_id}/pin")
        suspend fun getPin(
            @Path("card_id") cardId: String,
            @Header("X-Device-OTP") otp: String?,
            @Header("X-Device-OTP-Metadata") metadata: String?
        ): PinResponseBody
    }
}
