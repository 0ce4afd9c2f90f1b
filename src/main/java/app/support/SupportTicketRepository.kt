/*
 * Submits a support ticket to the server as one multipart POST. submitTicket turns each text field
 * of the ticket into a plain-text part and each attached file into an image part named files[]. It
 * then calls the Retrofit API inside the response wrapper's safeApiCall, which returns a Result2
 * of NetworkError or Unit.
 */
package app.support

import app.remote.ResponseWrapper
import app.result.Result2
import app.support2.SupportTicket2
import hr.vellenex.core.errors.NetworkError
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

class SupportTicketRepository(
    private val api: SupportTicketApi,
    private val responseWrapper: ResponseWrapper
) {

    /**
     * Bracketed part names such as merchant[address][google_place_id] encode nested form fields.
     * Retrofit leaves a nullable part out of the request when its value is null.
     */
    interface SupportTicketApi {
        @Multipart
        @POST("v1/support_tickets")
        suspend fun createTicket(
            @Part("type") type: RequestBody,
            @Part("reason") reason: RequestBody?,
            @Part("operation_id") operationId: RequestBody?,
            @Part("merchant[name]") merchantName: RequestBody?,
            @Part("merchant[address][google_place_id]") merchantGoogleAddress: RequestBody?,
            @Part("merchant[address][full_street_address]") merchantStreetAddress: RequestBody?,
            @Part("wallet[destination_wallet_uuid]") destinationWalletId: RequestBody?,
            @Part("wallet[benefit_type]") benefitType: RequestBody?,
            @Part files: Array<MultipartBody.Part>
        )
    }

    suspend fun submitTicket(
        supportTicket: SupportTicket2
    ): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall {
            // Both media types are built once per call and shared by every part of their kind.
            val textPlain = "text/plain".toMediaTypeOrNull()
            val imageAny = "image/*".toMediaTypeOrNull()

            // With no files this gives an empty list, so the request still carries an empty files
            // array. Each part uses the file's own name as its filename.
            val files = supportTicket.files?.map {
                val fileBody = it.asRequestBody(imageAny)
                MultipartBody.Part.createFormData(
                    "files[]", it.name, fileBody
                )
            }?.toTypedArray().orEmpty()
                .toMutableList()

            // Only type is always sent, as its name. The optional fields are null-chained, so a
            // missing merchant, address or wallet simply drops its parts.
            api.createTicket(
                type = supportTicket.type.name.toRequestBody(textPlain),
                reason = supportTicket.reason?.toRequestBody(textPlain),
                operationId = supportTicket.operationId?.toRequestBody(textPlain),
                merchantName = supportTicket.merchant?.name?.toRequestBody(textPlain),
                merchantGoogleAddress = supportTicket.merchant?.address?.googlePlaceId?.toRequestBody(textPlain),
                merchantStreetAddress = supportTicket.merchant?.address?.fullStreetAddress?.toRequestBody(textPlain),
                destinationWalletId = supportTicket.wallet?.destinationWalletId?.toRequestBody(textPlain),
                benefitType = supportTicket.wallet?.benefitsType?.toRequestBody(textPlain),
                files = files.toTypedArray(),
            )
        }
}
