package geo

import android.location.Location
import hr.vellenex.core.remotemodels.places.Position

/** A device fix as the places API's position, in degrees. */
fun Location.toPosition(): Position = Position(latitude = latitude, longitude = longitude)
