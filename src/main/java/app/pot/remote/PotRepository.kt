/*
 * Wraps the pot endpoints of a REST API in coroutine calls that return Outcome values carrying
 * NetworkError on failure. Each method runs its Retrofit call inside responseWrapper.safeApiCall.
 * It then maps a success into the domain Pot type and passes an Err through unchanged. Updates are
 * sent as a hand-built multipart form whose field names follow the pot[...] bracket convention.
 */
package app.pot.remote

import app.remote.ResponseWrapper
import app.remote.pot.toPot
import app.result.Err
import app.result.Ok
import app.result.Outcome
import app.result.discardValue
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.pot.PotResult
import hr.vellenex.core.remotemodels.pot.PotsResult
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class PotRepository(
    private val api: PotApi,
    private val responseWrapper: ResponseWrapper,
) {
    /**
     * Retrofit supplies the implementation, and {id} in each path is filled from the potId
     * argument.
     */
    interface PotApi {
        @GET("v0/pots")
        suspend fun getPots(): PotsResult

        @GET("v0/pots/{id}")
        suspend fun getPot(
            @Path("id") potId: String,
        ): PotResult

        @POST("v0/pots/{id}/notify")
        suspend fun notifyPot(@Path("id") potId: String): Response<Unit>

        @PUT("v0/pots/{id}")
        suspend fun updatePot(
            @Body requestBody: RequestBody,
            @Path("id") potId: String
        ): PotResult
    }

    suspend fun getPots(): Outcome<NetworkError, List<Pot>> {
        // Every wrapper in the list is converted with toPot, so an empty server list yields Ok
        // with an empty list.
        return when (val result = responseWrapper.safeApiCall { api.getPots() }) {
            is Ok -> Ok(result.value.pots.map { potWrapper -> potWrapper.toPot() })
            is Err -> result
        }
    }

    suspend fun getPot(potId: String): Outcome<NetworkError, Pot> {
        return when (val result = responseWrapper.safeApiCall { api.getPot(potId) }) {
            is Ok -> Ok(result.value.pot.toPot())
            is Err -> result
        }
    }

    suspend fun notifyPot(potId: String): Outcome<NetworkError, Unit> {
        // The Response<Unit> body carries nothing useful, so discardValue reduces success to Unit
        // and callers see only success or a NetworkError.
        return responseWrapper.safeApiCall { api.notifyPot(potId) }.discardValue()
    }

    suspend fun updatePot(pot: Pot): Outcome<NetworkError, Pot> {
        // Throws IllegalStateException when the pot has no id, before any request is built or
        // sent.
        val potId = checkNotNull(pot.id) { "No pot id is provided to update it" }
        // The same fixed boundary is used in the content type and in the builder
        val boundary = "f2c2064b-2452-42e3-b4cd-8a400979a153"

        // orEmpty sends an empty string for a missing field instead of omitting it, and the null
        // media type leaves each part without its own Content-Type.
        val namePart = pot.name.orEmpty().toRequestBody(null)
        val descriptionPart = pot.description.orEmpty().toRequestBody(null)
        val celebrationPart = pot.celebration.orEmpty().toRequestBody(null)
        val inviteOnlyPart = pot.inviteOnly.toString().toRequestBody(null)
        val closedAtPart = pot.closedAt.toString().toRequestBody(null)
        // If parsing returned null, the !! on the builder below would throw a
        // NullPointerException.
        val multipartMediaType = "multipart/form-data; boundary=$boundary".toMediaTypeOrNull()

        val multipartBody = MultipartBody.Builder(boundary)
            .setType(multipartMediaType!!)
            .addFormDataPart("pot[name]", null, namePart)
            .addFormDataPart("pot[description]", null, descriptionPart)
            .addFormDataPart("pot[celebration]", null, celebrationPart)
            .addFormDataPart("pot[closed_at]", null, closedAtPart)
            .addFormDataPart("pot[on_invite_only]", null, inviteOnlyPart)
        val guestsId = pot.guestsId
        // A null or empty list still sends one empty pot[guest_ids][] field, so the key is always
        // in the body; a list of "a" and "b" instead sends two repeated fields.
        if (guestsId.isNullOrEmpty()) {
            multipartBody.addFormDataPart("pot[guest_ids][]", "")
        } else {
            guestsId.forEach { id ->
                multipartBody.addFormDataPart("pot[guest_ids][]", id)
            }
        }
        // Unlike the guests, a null beneficiaryId leaves the field out of the body entirely.
        pot.beneficiaryId?.let {
            multipartBody.addFormDataPart("pot[beneficiary_id]", it)
        }
        val multipartBodyBuil = multipartBody.build()
        // The id travels only in the URL path, and every other value travels in the multipart
        // body.
        return when (val result = responseWrapper.safeApiCall { api.updatePot(multipartBodyBuil, potId) }) {
            is Ok -> Ok(result.value.pot.toPot())
            is Err -> result
        }
    }

    companion object
}
