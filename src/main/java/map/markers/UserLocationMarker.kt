/*
 * Places a Google Maps Compose marker at the given position, using the user-location drawable as a
 * bitmap icon.
 */
package map.markers

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import app.map.places.MarkerIcons
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.android.gms.maps.model.LatLng

@Composable
fun UserLocationMarker(position: LatLng) {
    val context = LocalContext.current
    val iconId = MarkerIcons.userLocationIcon
    // If the drawable is null, the icon becomes null and Marker falls back to its default pin.
    val icon = ResourcesCompat.getDrawable(context.resources, iconId, null)
    // A zIndex of 1 keeps this marker above markers with the default 0. Its state is rebuilt from
    // position on each recomposition.
    Marker(
        state = MarkerState(position),
        icon = icon?.toBitmap()?.let(BitmapDescriptorFactory::fromBitmap),
        zIndex = 1f,
    )
}
