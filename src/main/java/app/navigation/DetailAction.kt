/*
 * Sealed group of detail destinations, each identified by a String id.
 */
package app.navigation

sealed class DetailAction: NavDestination {
    data class GatheringDetail(val id: String): DetailAction()
    data class PotDetail(val id: String, val contributionRequested: Boolean = false): DetailAction()
}
