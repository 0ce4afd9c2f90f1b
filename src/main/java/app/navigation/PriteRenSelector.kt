package app.navigation

import hr.vellenex.core.remotemodels.paper.PriteRenConfig

/**
 * Generated equals and hashCode include priteRenConfig, so they follow its equality.
 */
data class PriteRenSelector(val priteRenConfig: PriteRenConfig) : NavDestination
