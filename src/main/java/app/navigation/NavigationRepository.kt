package app.navigation

import app.util.DeepLinkUri

/**
 * Resolves a deep link into the activities to start, or null when the link is not handled.
 */
interface NavigationRepository {
    suspend fun resolve(deepLink: DeepLinkUri, fallbackUrl: String? = null): List<ActivityStart>?
}
