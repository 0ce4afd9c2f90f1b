/*
 * Wraps the Retrofit endpoints of the feature's backend. Each call adds the stored apiKey as an
 * apikey query parameter and runs inside ResponseWrapper.safeApiCall, whose Result2 return carries
 * NetworkError on the failure side. JalviliaRepositoryImpl calls these methods, and JalviliaApi
 * only declares the requests.
 */
package feature.jalvilia

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.feature.jalvilia.dto.BackendAnswerQuestionBody
import hr.vellenex.feature.jalvilia.dto.BackendQuestionResponse
import hr.vellenex.feature.jalvilia.dto.BackendRecipe
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class JalviliaService(
    private val jalviliaApi: JalviliaApi,
    private val apiKey: String,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun fetchQuestion(): Result2<NetworkError, BackendQuestionResponse> =
        responseWrapper.safeApiCall { jalviliaApi.getInitialQuestion(apiKey) }

    suspend fun answerQuestion(body: BackendAnswerQuestionBody): Result2<NetworkError, BackendQuestionResponse> =
        responseWrapper.safeApiCall { jalviliaApi.postAnswer(apiKey, body) }

    suspend fun fetchRecipe(recipeId: Int): Result2<NetworkError, BackendRecipe> =
        responseWrapper.safeApiCall { jalviliaApi.getRecipe(recipeId, apiKey) }

    interface JalviliaApi {
        /**
         * The path already holds initial=true, and Retrofit appends apikey to that query, giving
         * /?initial=true&apikey=....
         */
        @GET("/?initial=true")
        suspend fun getInitialQuestion(@Query("apikey") apiKey: String): BackendQuestionResponse

        /**
         * The answer body is sent as the request body, while the key still goes in the query
         * string.
         */
        @POST("/questions/respond")
        suspend fun postAnswer(
            @Query("apikey") apiKey: String,
            @Body body: BackendAnswerQuestionBody
        ): BackendQuestionResponse

        /**
         * The id is placed into the path, so recipeId 12 requests /recipes/12?apikey=....
         */
        @GET("/recipes/{id}")
        suspend fun getRecipe(
            @Path("id") recipeId: Int,
            @Query("apikey") apiKey: String
        ): BackendRecipe
    }
}
