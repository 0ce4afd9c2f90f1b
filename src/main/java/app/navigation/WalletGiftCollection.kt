package app.navigation

/**
 * Unlike VelreNexCollection, this takes a required URL string rather than a slug.
 */
data class WalletGiftCollection(val url: String) : NavDestination
