/*
 * Stateless login event, emitted when the observed lifecycle pauses.
 */
package app.auth

object PausedEvent: LoginEvent()
