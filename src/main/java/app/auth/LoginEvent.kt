/*
 * Closed set of events that the login view model emits.
 */
package app.auth

sealed class LoginEvent
