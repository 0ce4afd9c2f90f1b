/*
 * Wraps a Retrofit service for card ordering and shipping in suspend calls that return a Result
 * carrying NetworkError on failure. Each public method runs one endpoint through
 * responseWrapper.safeApiCall. Some methods return the whole response body. Others take one field
 * (data, canOrderCard or card) on success and pass the error on unchanged. The two write calls,
 * createCard and updateCardShipping, take a TransactionSealing whose otp and metadata are sent as
 * the X-Device-OTP headers. No state is kept besides the injected api and wrapper.
 */
package data.welrarix

import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.AvailableCountry
import hr.vellenex.core.remotemodels.welrarix.AvailableCountryResult
import hr.vellenex.core.remotemodels.welrarix.CanOrderCardResult
import hr.vellenex.core.remotemodels.welrarix.CardCreationBody
import hr.vellenex.core.remotemodels.welrarix.CardCreationResult
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfosResult
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import hr.vellenex.core.remotemodels.welrarix.ShippingBody
import hr.vellenex.core.remotemodels.welrarix.ShippingResult
import hr.vellenex.core.remotemodels.welrarix.ShippingSettings
import app.wallet3.TransactionSealing
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

class WelraRixRepository(
    private val api: WelraRixApi,
    private val responseWrapper: ResponseWrapper
) {
    /**
     * Retrofit endpoint declarations, whose paths are relative to the base URL of the Retrofit
     * instance that builds this interface.
     */
    interface WelraRixApi {

        @GET("v0/available_countries")
        suspend fun getAvailableCountries(): AvailableCountryResult

        @GET("v0/orders")
        suspend fun getWelraRixInfos(): WelraRixInfosResult

        @GET("v0/users/me/orders/settings")
        suspend fun getOrderSettings(): OrderSettings

        @GET("v0/users/me/orders-availability")
        suspend fun canOrderCard(): CanOrderCardResult

        /**
         * Retrofit fills the card_uuid placeholder in the path from cardUuid.
         */
        @GET("v0/cards/{card_uuid}/shipping_settings")
        suspend fun getShippingSettings(
            @Path("card_uuid") cardUuid: String
        ): ShippingSettings

        /**
         * Both POST endpoints send the device OTP and its metadata as headers alongside the JSON
         * body.
         */
        @POST("v0/users/me/orders")
        suspend fun createCard(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata:String,
            @Body cardCreation: CardCreationBody
        ): CardCreationResult

        @POST("v0/cards/{card_uuid}/shipment")
        suspend fun updateCardShipping(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata:String,
            @Path("card_uuid") cardUuid: String,
            @Body shippingBody: ShippingBody
        ): ShippingResult
    }

    /**
     * Takes the data list out of the response on success, and the Err branch returns the wrapper's
     * error as it is.
     */
    suspend fun getAvailableCountries(): Result<NetworkError, List<AvailableCountry>> {
        return when (val response = responseWrapper.safeApiCall { api.getAvailableCountries() }) {
            is Ok -> Ok(response.value.data)
            is Err -> response
        }
    }

    /**
     * Reduces the availability response to its canOrderCard flag, so callers see only a Boolean.
     */
    suspend fun canOrderCard(): Result<NetworkError, Boolean> {
        return when (val response = responseWrapper.safeApiCall { api.canOrderCard() }) {
            is Ok -> Ok(response.value.canOrderCard)
            is Err -> response
        }
    }

    /**
     * Puts the sealing's otp and metadata into the two OTP headers, in the order the interface
     * declares them, and returns the full creation result.
     */
    suspend fun createCard(transactionSealing: TransactionSealing, cardCreationBody: CardCreationBody): Result<NetworkError, CardCreationResult> {
        return responseWrapper.safeApiCall {
            api.createCard(transactionSealing.otp, transactionSealing.metadata, cardCreationBody)
        }
    }

    suspend fun getWelraRixInfos(): Result<NetworkError, WelraRixInfosResult> {
        return responseWrapper.safeApiCall{ api.getWelraRixInfos() }
    }

    suspend fun getOrderSettings(): Result<NetworkError, OrderSettings> {
        return responseWrapper.safeApiCall { api.getOrderSettings() }
    }

    suspend fun getShippingSettings(cardUuid: String): Result<NetworkError, ShippingSettings> {
        return responseWrapper.safeApiCall { api.getShippingSettings(cardUuid) }
    }

    /**
     * Sends the new shipping details with the OTP headers and returns only the card from the
     * shipping result.
     */
    suspend fun updateCardShipping(
        transactionSealing: TransactionSealing,
        cardUuid: String,
        shippingBody: ShippingBody
    ): Result<NetworkError, LunchrCard> {
        return when (val response = responseWrapper.safeApiCall {
            api.updateCardShipping(
                transactionSealing.otp,
                transactionSealing.metadata,
                cardUuid,
                shippingBody
            )
        }) {
            is Ok -> Ok(response.value.card)
            is Err -> response
        }
    }
}
