package app.replay

import android.content.Context
import java.io.File
import app.replay.FileStorage.StorageUtil

/**
 * File path holder for telemetry storage.
 * Contains telemetry directory and report directory paths.
 */
internal class TelemetryPaths(
    applicationContext: Context,
    val fileStorage: StorageUtil,
) {
    val telemetryDir: String
    val reportDir: String

    init {
        val filesDir = applicationContext.filesDir.absolutePath + File.separator
        // With filesDir F, this gives F/cs/telemetry, and reportDir becomes F/cs/telemetry/report.
        telemetryDir = filesDir + "cs" + File.separator + "telemetry"
        reportDir = telemetryDir + File.separator + "report"
    }
}
