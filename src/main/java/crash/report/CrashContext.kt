/*
 * Identifies the project, session, view and user in which a crash happened.
 */
package crash.report

internal data class CrashContext(val projectId: Int, val sessionNumber: Int, val viewNumber: Int, val userId: String)
