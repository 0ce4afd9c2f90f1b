/*
 * Wraps a StreamError as a throwable Exception, carrying its message and cause.
 */
package hr.vellenex.feature.messaging.data.utils

import streamerror.StreamError

internal class BandageGetStreamException(val error: StreamError) : Exception(error.message, error.cause)
