package app.replay

import org.json.JSONObject

/**
 * Reads the stored lines for `reportDir` and parses the first one as JSON,
 * returning an empty object when nothing is stored.
 */
suspend fun loadJsonCoroutine(view: TelemetryPaths): JSONObject {
    val lines = view.fileStorage.readLines(view.reportDir)
    // Only the first line is parsed, and a malformed one throws JSONException.
    return if (lines.size > 0) JSONObject(lines[0]) else JSONObject()
}
