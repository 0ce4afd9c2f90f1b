/*
 * Matches any 401 response whatever its URL or body, so it is logged as a warning.
 */
package app.network

import okhttp3.HttpUrl

object UnauthorizedMatcher: ErrorMatcher {
    private val unauthorizedCodes: List<Int> = listOf(401)

    override fun matches(
        url: HttpUrl,
        code: Int,
        body: String?
    ): Boolean {
        return unauthorizedCodes.contains(code)
    }
}
