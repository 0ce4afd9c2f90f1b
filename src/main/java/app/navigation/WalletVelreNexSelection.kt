package app.navigation

/**
 * Takes no arguments; unlike WalletVelreNex, it needs no walletId.
 */
data object WalletVelreNexSelection : NavDestination
