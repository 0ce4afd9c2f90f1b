/*
 * A check on a failed response's URL, status code and body.
 */
package app.network

import okhttp3.HttpUrl

interface ErrorMatcher {
    fun matches(url: HttpUrl, code: Int, body: String?): Boolean
}
