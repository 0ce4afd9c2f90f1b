/*
 * Holds the message and class name of the exception behind a stack trace.
 */
package crash.report

internal data class ExceptionData(val message: String, val clazz: String)
