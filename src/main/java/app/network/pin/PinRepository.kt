/*
 * Fetches an encrypted PIN over HTTP: revealPin unpacks a RevealPin into the query parameters of
 * PinApi.getPin, and responseWrapper.safeApiCall runs that call, so the caller receives a Result2
 * holding either a NetworkError or an EncryptedPinResult.
 */
package app.network.pin

import retrofit2.http.GET
import retrofit2.http.Query
import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.card.EncryptedPinResult
import hr.vellenex.core.remotemodels.card.RevealPin

class PinRepository(
    private val api: PinApi,
    private val responseWrapper: ResponseWrapper,
)
{
    suspend fun revealPin( revealPin: RevealPin ): Result2<NetworkError, EncryptedPinResult> = responseWrapper.safeApiCall {
        // Arguments are passed by position and must follow getPin's parameter order; currentTime
        // is not passed, so its default is used.
        api.getPin(
            revealPin.consumerId,
            revealPin.controlValue,
            revealPin.customerRef,
            revealPin.timestamp,
            revealPin.mac,
            revealPin.controlValueIsEncrypted
        )
    }

    interface PinApi
    {
        // The _ parameter is computed on each call as the current time in whole seconds, so
        // 1234567 ms becomes 1234.
        @GET("/PinService/GetPin.aspx")
        suspend fun getPin(
            @Query("Reference") consumerId: String?,
            @Query("ControlValue") controlValue: String?,
            @Query("Customer_REF") customerRef: String?,
            @Query("TIME") timestamp: Long = 0,
            @Query("MAC") mac: String?,
            @Query("Encrypted") controlValueIsEncrypted: Boolean = false,
            @Query("_") currentTime : Long = System.currentTimeMillis() / 1000
        ) : EncryptedPinResult
    }
}
