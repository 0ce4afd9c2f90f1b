/*
 * Navigation destination carrying a celebrated object together with a string id.
 */
package app.navigation

import hr.vellenex.core.remotemodels.event.CelebratedObject

data class EmojiRain(
    val celebratedObject: CelebratedObject,
    val id: String,
) : NavDestination
