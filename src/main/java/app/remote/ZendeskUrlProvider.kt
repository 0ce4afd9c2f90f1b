package app.remote

import android.content.Context
import app.common.versionName
import app.config.EnvironmentConfig
import app.crypto.Sha1Hasher

class ZendeskUrlProvider(
    private val environmentResolver: EnvironmentConfig,
    private val context: Context
) {

    /**
     * Hashes the app version name together with the environment's user agent suffix.
     */
    fun buildUrl(): String {
        // The result is a SHA-1 digest, so it changes whenever the version name or the environment
        // suffix changes.
        return Sha1Hasher.sha1(context.versionName + environmentResolver.userAgentSuffix)
    }
}
