package app.replay

import org.json.JSONObject

/**
 * Saves the [JSONObject] to file under the [TelemetryPaths.telemetryDir].
 * Only one report will be generated, overwriting the old one.
 */
internal fun saveReport(reportContext: TelemetryPaths, report: JSONObject) {
    with(reportContext) {
        // The directory is prepared first, then the whole report is written as UTF-8 JSON text.
        fileStorage.prepareDirectory(telemetryDir)
        fileStorage.writeBytes(
            reportDir,
            report.toString().toByteArray(charset("UTF-8")),
            false
        )
    }
}
