/*
 * Holds one Compose Brush per travel mode (car, train, flight, hotel) and prints them under the
 * short label Travel.
 */
package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush

@Immutable
data class TravelGradients(
	val carGradient: Brush,
	val trainGradient: Brush,
	val flightGradient: Brush,
	val hotelGradient: Brush
)
{
	override fun toString(): String =
		"Travel(carGradient=$carGradient, trainGradient=$trainGradient, flightGradient=$flightGradient, hotelGradient=$hotelGradient)"
}
