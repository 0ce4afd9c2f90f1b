/*
 * Uploads a local file with an HTTP PUT to an absolute URL and headers chosen by the caller. Only
 * success or a NetworkError is reported, because the response is dropped and callers learn nothing
 * beyond whether the call succeeded.
 */
package app.benefits.refund

import app.remote.ResponseWrapper
import app.result.Result
import app.result.discardValue
import hr.vellenex.core.errors.NetworkError
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Url
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import java.io.File

class FileUploadRepository(
    private val responseWrapper: ResponseWrapper,
    private val api: UploadApi
) {

    suspend fun upload(
        url: String,
        headers: Map<String, String>,
        contentType: String,
        file: File
    ): Result<NetworkError, Unit> {
        // If contentType cannot be parsed, toMediaTypeOrNull gives null and the body is sent with
        // no media type.
        val body = file.asRequestBody(contentType.toMediaTypeOrNull())
        return responseWrapper.safeApiCall {
            api.upload(
                url,
                headers,
                body
            )
        }.discardValue()
    }

    interface UploadApi {

        @PUT
        suspend fun upload(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @Body body: okhttp3.RequestBody
        ): Response<Unit>
    }
}
