/*
 * Network failure carrying a throwable and a call-success flag.
 */
package hr.vellenex.core.errors

data class ParsingError(val isCallSuccess: Boolean, val throwable: Throwable) : NetworkError()
