/*
 * Carries an OAuth token response read from JSON and passed between Android components as a
 * Parcelable, and reports whether its access token has lapsed.
 */
package hr.vellenex.core.remotemodels.oauth

import android.os.Parcelable
import java.time.Instant
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class OAuthAccess(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    // this property is in the seconds
    @SerialName("expires_in")
    val expiresInSeconds: Long,
    @SerialName("created_at")
    // this property is in the seconds
    val createdAtSeconds: Long
) : Parcelable {

    /**
     * Expiry is createdAtSeconds plus expiresInSeconds as epoch seconds, e.g. 1000 + 3600 = 4600;
     * at exactly that second it already counts as expired.
     */
    fun isExpired(now: Instant = Instant.now()): Boolean {
        val expirationTime = Instant.ofEpochSecond(createdAtSeconds + expiresInSeconds)
        return expirationTime <= now
    }
}
