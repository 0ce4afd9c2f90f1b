/*
 * Pairs the remaining-seats text with its CriticismLevel for display.
 */
package app.eventdetail

import event.detail.composable.CriticismLevel

data class RemainingSeats(val text: String, val criticism: CriticismLevel)
