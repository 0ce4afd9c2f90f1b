package locationservices

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient

/** Play services' location settings client and its answer, under the names the code imports. */
typealias LocationClient = SettingsClient

typealias LocationTask = LocationSettingsResponse
