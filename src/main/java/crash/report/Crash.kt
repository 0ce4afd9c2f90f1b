/*
 * Links a thread report to its crash context, its timestamps and its crash id.
 */
package crash.report

internal data class Crash(
    val timestamp: Long,
    val context: CrashContext,
    val crashId: Long,
    val relativeTime: Long,
    val threadReport: AndroidThreadReport
)
