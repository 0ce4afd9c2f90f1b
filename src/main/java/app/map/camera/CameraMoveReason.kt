package app.map.camera

import com.google.maps.android.compose.CameraMoveStartedReason

/** Maps Compose's reason for a camera move, under the name the map's view model takes it by. */
typealias CameraMoveReason = CameraMoveStartedReason
