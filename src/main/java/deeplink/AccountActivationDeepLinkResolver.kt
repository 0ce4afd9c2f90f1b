/*
 * Resolves account activation deep links by passing them straight to the injected DeepLinkRouter.
 */
package deeplink

import app.deeplink.DeepLinkRouter
import app.navigation.ActivityStart
import app.navigation.NavigationRepository
import app.util.DeepLinkUri

internal class AccountActivationDeepLinkResolver(
    private val accountActivationDeepLinkHelper: DeepLinkRouter
) : NavigationRepository {

    override suspend fun resolve(
        deepLink: DeepLinkUri,
        fallbackUrl: String?
    ): List<ActivityStart>? {
        // fallbackUrl is not used; the router's list, or null, is returned unchanged.
        return accountActivationDeepLinkHelper.resolve(deepLink)
    }
}
