/*
 * Navigation destination holding one required card value and nothing else.
 */
package app.navigation

import hr.vellenex.core.remotemodels.card.LunchrCard

data class TopupConfiguration(val lunchrCard: LunchrCard) : NavDestination
