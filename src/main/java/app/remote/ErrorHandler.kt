/*
 * Single-method callback for a NetworkError, usable as a lambda.
 */
package app.remote

import hr.vellenex.core.errors.NetworkError

fun interface ErrorHandler {
    fun onError(error: NetworkError)
}
