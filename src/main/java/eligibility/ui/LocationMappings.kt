/*
 * Converts Android Location fixes into the remote-model Position type.
 */
package eligibility.ui

import android.location.Location
import hr.vellenex.core.remotemodels.places.Position

/**
 * Only latitude and longitude carry over.
 */
fun Location.toPosition() = locationToPosition()

private fun Location.locationToPosition() = Position(
    latitude = latitude,
    longitude = longitude
)
