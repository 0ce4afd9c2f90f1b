/*
 * Bundles a crash's error stack trace and the data of its threads with app identifiers.
 */
package crash.report

internal data class AndroidThreadReport(
    val packageName: String,
    val applicationVersion: String,
    val errorStackTrace: ErrorStackTrace,
    val threads: List<ThreadData>,
    val mappingVersion: String
)
