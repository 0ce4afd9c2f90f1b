/*
 * A data-free singleton LoginEvent that stands for the idle state.
 */
package app.auth

object IdleState : LoginEvent()
