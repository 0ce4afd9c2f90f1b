package flow.either

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Returns a Flow of [Either] values from this Flow and [other] Flow.
 */
infix fun <T, R> Flow<T>.toEitherFlow(other: Flow<R>): Flow<Either<T, R>> = channelFlow<Either<T, R>> {
    // Both sources are collected concurrently, so Lefts and Rights interleave by arrival; the
    // rendezvous buffer makes each send wait for the collector.
    launch {
        collect { value ->
            send(Either.Left(value))
        }
    }
    launch {
        other.collect { value ->
            send(Either.Right(value))
        }
    }
}.buffer(Channel.RENDEZVOUS)
