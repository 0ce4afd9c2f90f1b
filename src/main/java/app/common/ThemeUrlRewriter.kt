package app.common

import android.net.Uri

/**
 * Helper class to rewrite the app's own URLs with the correct `theme` query param.
 *
 * It will check if the received URL is on the app's own host and, if so, that it's not an Amazon S3 host.
 */
class ThemeUrlRewriter(
    private val isNightModeEnabled: Boolean,
    private val amazonHostMatcher: S3HostMatcher,
) {
    /**
     * Checks if it's one of the app's own URLs.
     */
    private fun Uri.isAppHost() = host?.endsWith("webapp.example") == true

    /**
     * Check if it's an Amazon S3 host.
     */
    private fun Uri.isAmazonHost() = host?.let { amazonHostMatcher.isS3Host(it) } ?: false

    /**
     * Defines if a given URL should be rewritten or not.
     */
    private fun Uri.shouldApplyTheme() = this.isAppHost() && !this.isAmazonHost() && !hasQueryParameter("theme")

    /**
     * Rewrites or not the given [url] based on the [shouldApplyTheme] result.
     */
    fun withThemeParam(url: String): String {
        // Uri.parse does not validate input. A string without a host fails isAppHost and is
        // returned unchanged.
        val toUri = Uri.parse(url)
        // Only hosts ending in the app suffix, subdomains included, that are not S3 and have no
        // theme parameter are rewritten. An explicit theme is never overridden.
        return if (toUri.shouldApplyTheme()) {
            // Existing parameters are kept, e.g. "...?a=1" becomes "...?a=1&theme=dark" in night
            // mode.
            toUri
                .buildUpon()
                // Set the `theme` query param.
                .appendQueryParameter("theme", if (isNightModeEnabled) "dark" else "light")
                .toString()
        } else {
            // Do nothing.
            url
        }
    }
}
