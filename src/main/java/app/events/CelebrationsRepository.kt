package app.events

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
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
    /**
     * No payload comes back, only success or a NetworkError.
     */
    suspend fun postCelebrations(body: PostCelebrationsBody): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.postCelebrations(body) }

    /**
     * Only the celebrations list is taken from the response, and an Err is passed on unchanged.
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

    suspend fun fetchMateEvents(mateId: String): Result2<NetworkError, List<Event>> =
        when (val result = responseWrapper.safeApiCall { api.getMateEvents(mateId) }) {
            is Ok -> Ok(result.value.events)
            is Err -> result
        }

    /**
     * The ids are sent wrapped in a CelebrationsSeenBody, not as a bare list.
     */
    suspend fun markCelebrationsSeen(ids: List<String>): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.markCelebrationsSeen(CelebrationsSeenBody(ids)) }

    interface CelebrationsApi {
        @o_2("v0/celebrations")
        suspend fun postCelebrations(@a_2 body: PostCelebrationsBody)

        /**
         * The quoted strings are the keys sent to the server. onlyNonRead goes out as
         * only_not_opened, so renaming a Kotlin parameter leaves the request unchanged, while
         * editing a string changes it.
         */
        @f_2("v0/celebrations")
        suspend fun getCelebrations(
            @t_2("celebrated_object_type") type: CelebratedObject,
            @t_2("celebrated_object_id") id: String,
            @t_2("aggregate_by_emoji") aggregateByEmoji: Boolean,
            @t_2("only_not_opened") onlyNonRead: Boolean,
        ): CelebrationResult

        @o_2("v0/celebrations/mark_as_opened")
        suspend fun markCelebrationsSeen(@a_2 body: CelebrationsSeenBody)

        /**
         * The "{id}" in the path is filled from the argument marked with "id", so the two strings
         * must stay equal.
         */
        @f_2("v0/events/{id}")
        suspend fun getEvent(@s_2("id") eventId: String): EventResult

        @f_2("v0/events")
        suspend fun getEvents(): EventsResult

        /**
         * Same rule here: "{id}" must match the name on mateId.
         */
        @f_2("v0/mates/{id}/events")
        suspend fun getMateEvents(@s_2("id") mateId: String): EventsResult
    }
}
