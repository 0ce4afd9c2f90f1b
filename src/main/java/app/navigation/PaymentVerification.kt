/*
 * Destination carrying a URL plus a tracking id and a tracking type, all plain strings.
 */
package app.navigation

data class PaymentVerification(val url: String, val trackingId: String, val trackingType: String) : NavDestination
