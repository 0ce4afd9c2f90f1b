/*
 * Implements EventRepository by handing each call to a CelebrationsRepository and changing results
 * only where needed. A successful fetch with no event becomes a 404 error. Marking read skips the
 * request when no celebration has an id. Posting wraps the identifier and the list into one
 * request body. Errors from the delegate pass through unchanged.
 */
package app.events

import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.Celebration
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.event.PostCelebration
import hr.vellenex.core.remotemodels.event.PostCelebrationsBody

/**
 * The parameter is named eventService but holds a CelebrationsRepository, and every remote call in
 * this class goes through it.
 */
class EventRepositoryImpl(
    private val eventService: CelebrationsRepository
) : EventRepository {
    override suspend fun getEvents(): Result2<NetworkError, List<Event>> =
        eventService.fetchEvents()

    // A successful response without an event is reported as 404.
    override suspend fun getEvent(eventId: String): Result2<NetworkError, Event> =
        when (val result = eventService.fetchEvent(eventId)) {
            is Ok -> result.value?.toOk() ?: StatusCodeError(404, null).toErr()
            is Err -> result
        }

    override suspend fun getCelebrations(
        type: CelebratedObject,
        objectId: String,
        aggregateByEmoji: Boolean,
        onlyNonRead: Boolean
    ): Result2<NetworkError, List<Celebration>> =
        eventService.fetchCelebrations(type, objectId, aggregateByEmoji, onlyNonRead)

    override suspend fun getMateEvents(mateId: String): Result2<NetworkError, List<Event>> =
        eventService.fetchMateEvents(mateId)

    /**
     * Celebrations without an id are dropped, and if none remain, success is returned without
     * calling the delegate, so an empty or all-id-less list sends no request. Example:
     * celebrations with ids a, null and b send [a, b].
     */
    override suspend fun markRead(celebrations: List<Celebration>): Result2<NetworkError, Unit> {
        val ids = celebrations.mapNotNull { it.id }
        return if (ids.isEmpty()) Unit.toOk() else eventService.markCelebrationsSeen(ids)
    }

    /**
     * The identifier's id and type go into the request body with the celebrations list.
     */
    override suspend fun postCelebrations(
        celebrationIdentifier: CelebrationIdentifier,
        celebrations: List<PostCelebration>
    ): Result2<NetworkError, Unit> =
        eventService.postCelebrations(
            PostCelebrationsBody(
                id = celebrationIdentifier.id,
                type = celebrationIdentifier.type,
                celebrations = celebrations
            )
        )
}
