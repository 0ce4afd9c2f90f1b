/*
 * Fetches the SecretKeyHolder for a document id from secret/{document_id}, wrapping the call in
 * ResponseWrapper.safeApiCall so failures return as NetworkError values.
 */
package app.remote

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.filesvault.SecretKeyHolder
import app.result.Result2
import retrofit2.http.GET
import retrofit2.http.Path

class SecretKeyRepository(
    private val api: SecretKeyApi,
    private val responseWrapper: ResponseWrapper,
) {

    interface SecretKeyApi {
        @GET("secret/{document_id}")
        suspend fun fetchSecret(
            @Path("document_id") documentId: String,
        ): SecretKeyHolder
    }

    /**
     * The id becomes a path segment, which Retrofit URL-encodes.
     */
    suspend fun fetchSecretKey(documentId: String): Result2<NetworkError, SecretKeyHolder> {
        return responseWrapper.safeApiCall { api.fetchSecret(documentId) }
    }

    companion object
}
