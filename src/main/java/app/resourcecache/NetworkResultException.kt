/*
 * Carries a network Result2 through Store's exception-based error path.
 */
package app.resourcecache

import app.result.Result2
import hr.vellenex.core.errors.NetworkError

class NetworkResultException(val networkResult: Result2<NetworkError, Any?>) : Throwable()
