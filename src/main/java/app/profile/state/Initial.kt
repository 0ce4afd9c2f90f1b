/*
 * A single shared initial state that serves as both a ProfileState and a MapLoadingState.
 */
package app.profile.state

object Initial : MapLoadingState, ProfileState
