/*
 * Sets a Bearer Authorization header when there is a non-empty access token; otherwise it returns
 * the builder unchanged.
 */
package app.network

import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import okhttp3.Request

fun Request.Builder.withAuthorization(
    oAuthAccess: OAuthAccess?,
): Request.Builder {
    val access = oAuthAccess
    if (access == null || access.accessToken.isNullOrEmpty()) return this

    return this.header("Authorization", "Bearer ${access.accessToken}")
}
