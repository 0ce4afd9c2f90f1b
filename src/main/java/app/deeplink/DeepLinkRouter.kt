/*
 * Turns a deep link into screens to start, but only for links whose host matches the configured
 * environment title.
 */
package app.deeplink

import app.config.EnvironmentConfig
import app.navigation.ActivateAccount
import app.navigation.ActivityStart
import app.navigation.HomeAction
import app.navigation.Landing
import app.util.DeepLinkUri
import app.wallet3.AuthService

class DeepLinkRouter(
    private val environmentResolver: EnvironmentConfig,
    private val authenticationRepository: AuthService,
) {

    /**
     * A matching host always gives two starts: home or landing, then account activation carrying
     * the full link string. Any other host gives null.
     */
    fun resolve(uriBits: DeepLinkUri): List<ActivityStart>? {
        if (uriBits.host != environmentResolver.title) return null

        val actions = mutableListOf<ActivityStart>()

        // Reads the current login value once and does not observe later changes.
        actions += if (authenticationRepository.observeLoggedIn().value) {
            ActivityStart(HomeAction(), false)
        } else {
            ActivityStart(Landing, false)
        }

        actions += ActivityStart(ActivateAccount(uriBits.toString()), false)

        return actions
    }
}
