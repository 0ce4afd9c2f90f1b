/*
 * Holds a stack trace whose cause is another ErrorStackTrace, forming a chain that ends at null.
 */
package crash.report

internal data class ErrorStackTrace(
    val threadId: Long,
    val overflowCount: Int,
    val exception: ExceptionData?,
    val cause: ErrorStackTrace?,
    val frames: List<StackFrame>
)
