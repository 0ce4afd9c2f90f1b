/*
 * Declares the suspend operations for events, a mate's events and celebrations, for marking
 * celebrations read and for posting celebrations. Each returns a Result2 that holds either a
 * NetworkError or the value.
 */
package app.events

import app.result.Result2

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.Celebration
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.event.PostCelebration

interface EventRepository {
    suspend fun getEvents(): Result2<NetworkError, List<Event>>

    suspend fun getEvent(eventId: String): Result2<NetworkError, Event>

    /**
     * The caller must pass aggregateByEmoji and onlyNonRead on every call, since neither has a
     * default, along with the celebrated object's type and id.
     */
    suspend fun getCelebrations(
        type: CelebratedObject,
        objectId: String,
        aggregateByEmoji: Boolean,
        onlyNonRead: Boolean
    ): Result2<NetworkError, List<Celebration>>

    suspend fun getMateEvents(mateId: String): Result2<NetworkError, List<Event>>

    suspend fun markRead(celebrations: List<Celebration>): Result2<NetworkError, Unit>

    suspend fun postCelebrations(
        celebrationIdentifier: CelebrationIdentifier,
        celebrations: List<PostCelebration>
    ): Result2<NetworkError, Unit>
}
