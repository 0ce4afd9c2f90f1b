/*
 * Navigation destination taking an optional wallet that defaults to null when omitted.
 */
package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

data class RequestRefund(val wallet: Wallet? = null) : NavDestination
