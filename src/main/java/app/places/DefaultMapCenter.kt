/*
 * Holds one fixed latitude/longitude pair as a shared top-level map coordinate.
 */
package app.places

import com.google.android.gms.maps.model.LatLng

val defaultCenter = LatLng(
    47.448258528032824,
    2.395800553500314
)
