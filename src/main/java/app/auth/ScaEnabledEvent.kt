/*
 * Stateless event, emitted when the stored sharing choice is ENABLED.
 */
package app.auth

object ScaEnabledEvent: LoginEvent()
