/*
 * Wraps two Retrofit interfaces for a two-step upload. requestUploadUrl posts an object key and
 * returns only the upload part of the reply, and uploadFile PUTs a file's bytes to a URL the
 * caller passes in. Both calls go through responseWrapper.safeApiCall, so callers get a Result2
 * with a NetworkError instead of a raw response.
 */
package app.remote

import app.common.MimeTypes
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.GetUploadUrlBody
import hr.vellenex.core.remotemodels.GetUploadUrlResult
import hr.vellenex.core.remotemodels.UploadResultSubBody
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

class UploadService
constructor(
    private val api: UploadApi,
    private val publicAPI: UploadStorageApi,
    private val responseWrapper: ResponseWrapper,
    private val mimeTypeResolver: MimeTypes
) {
    suspend fun requestUploadUrl(uniqueObjectKey: String): Result2<NetworkError, UploadResultSubBody> {
        // Ok is unwrapped to its nested upload field, and Err is returned as is, so the caller
        // sees the wrapper's NetworkError unchanged.
        return when (val result = responseWrapper.safeApiCall { api.createUploadUrl(GetUploadUrlBody(uniqueObjectKey)) }) {
            is Ok -> Ok(result.value.upload)
            is Err -> result
        }
    }

    suspend fun uploadFile(url: String, file: File): Result2<NetworkError, Unit> {
        return responseWrapper.safeApiCall {
            // If the file's type cannot be resolved, "image/png" is used as the fallback.
            val mediaType = mimeTypeResolver.getFileMimeType(file, "image/png")
            // If the string is not a valid media type, toMediaTypeOrNull gives null, and the body
            // is then sent without a content type.
            val requestBody = file.asRequestBody(mediaType.toMediaTypeOrNull())
            publicAPI.uploadFileBody(url, requestBody)
        }
    }

    interface UploadApi {
        @POST("uploads")
        suspend fun createUploadUrl(@Body body: GetUploadUrlBody): GetUploadUrlResult
    }

    // Because the URL comes in through @Url, an absolute address replaces the client's base URL
    // for this call.
    interface UploadStorageApi {
        // The ACL header defaults to making the uploaded object publicly readable.
        @PUT
        suspend fun uploadFileBody(
            @Url url: String,
            @Body body: RequestBody,
            @Header("x-amz-acl") amazonAclHeader: String = "public-read"
        )
    }
}
