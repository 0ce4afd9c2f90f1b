/*
 * Exposes listing, saving and downloading of documents over a Retrofit interface. Each call goes
 * through ResponseWrapper.safeApiCall, and the return types are inferred from that wrapper.
 */
package app.remote

import hr.vellenex.core.remotemodels.filesvault.DocumentsHolder
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class DocumentRemoteSource(
    private val api: DocumentsApi,
    private val responseWrapper: ResponseWrapper
) {

    suspend fun getDocuments(type: DocumentsHolder.HolderKind) =
        responseWrapper.safeApiCall { api.listDocuments(type) }

    suspend fun saveDocument(documentId: String) =
        responseWrapper.safeApiCall { api.saveDocument(documentId) }

    /**
     * The arguments are reordered because downloadDocument takes the two OTP header values before
     * the document id. Both values travel as headers, not in the URL.
     */
    suspend fun downloadDocument(documentId: String, deviceOTP: String, secretOTP: String) =
        responseWrapper.safeApiCall { api.downloadDocument(deviceOTP, secretOTP, documentId) }

    interface DocumentsApi {
        @GET("documents")
        suspend fun listDocuments(@Query("type") type: DocumentsHolder.HolderKind): DocumentsHolder

        /**
         * Response<Unit> discards the body but keeps the HTTP status and headers available to the
         * caller.
         */
        @POST("documents/{document_id}/save")
        suspend fun saveDocument(@Path("document_id") documentId: String): Response<Unit>

        /**
         * Returning ResponseBody gives the raw bytes without any converter parsing them.
         */
        @GET("documents/{document_id}/download")
        suspend fun downloadDocument(
            @Header("X-Device-OTP") deviceOTP: String,
            @Header("X-Device-OTP-Metadata") secretOTP: String,
            @Path("document_id") documentId: String
        ): ResponseBody
    }

    companion object

}
