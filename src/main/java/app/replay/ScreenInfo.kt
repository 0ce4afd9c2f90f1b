/*
 * Holds one screen's details in read-only properties, and only the JSON extras may be null.
 */
package app.replay

import org.json.JSONObject

class ScreenInfo(
    val screenName: String,
    val screenUrl: String,
    val sessionReplayLink: String,
    val description: String,
    val extras: JSONObject?,
    val isActive: Boolean,
    val order: Int
)
