package app.map.places

import hr.vellenex.client.R

/** The drawables of the map's own markers: a saved address of the user, and the user's current position. */
object MarkerIcons {
    val userLocationIcon: Int = R.drawable.ic_marker_user_location
    val userGeolocationIcon: Int = R.drawable.ic_marker_user_geolocation
}
