package app.remote

import android.content.Context
import app.common.getVersionName
import app.config.EnvironmentResolver
import app.crypto.Sha1Hasher

class ZendeskUrlProvider(
    private val environmentResolver: EnvironmentResolver,
    private val context: Context
) {

    /**
     * Hashes the app version name together with the environment's user agent suffix.
     */
    fun buildUrl(): String {
        // The result is a SHA-1 digest, so it changes whenever the version name or the environment
        // suffix changes.
        return Sha1Hasher.sha1(context.getVersionName() + environmentResolver.userAgentSuffix)
    }
}
