/*
 * Checks a NetworkError for specific HTTP statuses; each check is false for anything other than a
 * StatusCodeError.
 */
package hr.vellenex.core.errors

fun NetworkError.isBadRequest(): Boolean {
    return this is StatusCodeError && statusCode == 400
}

fun NetworkError.isUnauthorized(): Boolean {
    return this is StatusCodeError && statusCode == 401
}

fun NetworkError.isTooManyRequests(): Boolean {
    return this is StatusCodeError && statusCode == HTTP_TOO_MANY_REQUESTS
}

/**
 * Status code for Too Many Requests.
 */
private const val HTTP_TOO_MANY_REQUESTS = 429
