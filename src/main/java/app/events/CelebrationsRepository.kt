/*
 * Wraps the celebration and event HTTP endpoints in suspend functions that return Result2 values
 * carrying NetworkError on failure. Each call runs inside responseWrapper.safeApiCall. On Ok, the
 * fetch methods pull the list or single item out of the response envelope; on Err, they return the
 * result unchanged. The repository holds only the injected api and wrapper, so calls need no
 * particular order.
 */
package app.events

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.Celebration
import hr.vellenex.core.remotemodels.event.CelebrationResult
import hr.vellenex.core.remotemodels.event.CelebrationsSeenBody
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.event.EventResult
import hr.vellenex.core.remotemodels.event.EventsResult
import hr.vellenex.core.remotemodels.event.PostCelebrationsBody

class CelebrationsRepository(
    private val api: CelebrationsApi,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun postCelebrations(body: PostCelebrationsBody): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.postCelebrations(body) }

    /**
     * The four arguments go straight into query parameters, and only the celebrations list from
     * CelebrationResult reaches the caller.
     */
    suspend fun fetchCelebrations(
        type: CelebratedObject,
        id: String,
        aggregateByEmoji: Boolean,
        onlyNonRead: Boolean,
    ): Result2<NetworkError, List<Celebration>> =
        when (val result = responseWrapper.safeApiCall { api.getCelebrations(type, id, aggregateByEmoji, onlyNonRead) }) {
            is Ok -> Ok(result.value.celebrations)
            is Err -> result
        }

    /**
     * The envelope's event can be null, so Ok(null) means the request succeeded without an event,
     * which differs from Err.
     */
    suspend fun fetchEvent(id: String): Result2<NetworkError, Event?> =
        when (val result = responseWrapper.safeApiCall { api.getEvent(id) }) {
            is Ok -> Ok(result.value.event)
            is Err -> result
        }

    suspend fun fetchEvents(): Result2<NetworkError, List<Event>> =
        when (val result = responseWrapper.safeApiCall { api.getEvents() }) {
            is Ok -> Ok(result.value.events)
            is Err -> result
        }

    /**
     * Same unwrapping as fetchEvents, but the mate id selects the path.
     */
    suspend fun fetchMateEvents(mateId: String): Result2<NetworkError, List<Event>> =
        when (val result = responseWrapper.safeApiCall { api.getMateEvents(mateId) }) {
            is Ok -> Ok(result.value.events)
            is Err -> result
        }

    /**
     * The ids are wrapped in CelebrationsSeenBody, and the request is sent even when the list is
     * empty.
     */
    suspend fun markCelebrationsSeen(ids: List<String>): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.markCelebrationsSeen(CelebrationsSeenBody(ids)) }

    /**
     * Retrofit interface whose relative paths resolve against the client's base URL.
     */
    interface CelebrationsApi {
        @POST("v0/celebrations")
        suspend fun postCelebrations(@Body body: PostCelebrationsBody)

        /**
         * The Kotlin parameter onlyNonRead is sent as only_not_opened, which matches the state set
         * by markCelebrationsSeen.
         */
        @GET("v0/celebrations")
        suspend fun getCelebrations(
            @Query("celebrated_object_type") type: CelebratedObject,
            @Query("celebrated_object_id") id: String,
            @Query("aggregate_by_emoji") aggregateByEmoji: Boolean,
            @Query("only_not_opened") onlyNonRead: Boolean,
        ): CelebrationResult

        @POST("v0/celebrations/mark_as_opened")
        suspend fun markCelebrationsSeen(@Body body: CelebrationsSeenBody)

        @GET("v0/events/{id}")
        suspend fun getEvent(@Path("id") eventId: String): EventResult

        @GET("v0/events")
        suspend fun getEvents(): EventsResult

        @GET("v0/mates/{id}/events")
        suspend fun getMateEvents(@Path("id") mateId: String): EventsResult
    }
}
