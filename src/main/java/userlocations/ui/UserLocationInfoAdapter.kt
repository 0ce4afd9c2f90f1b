package userlocations.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** The info window of a marker on the map: the marker's title in the map's default window frame. */
class UserLocationInfoAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View = TextView(context).apply { text = marker.title }
}
