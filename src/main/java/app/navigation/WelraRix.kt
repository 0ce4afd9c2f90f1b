/*
 * Destination carrying OrderSettings, so the generated equals and hashCode follow OrderSettings'
 * own equality.
 */
package app.navigation

import hr.vellenex.core.remotemodels.welrarix.OrderSettings

data class WelraRix(val orderSettings: OrderSettings) : NavDestination
