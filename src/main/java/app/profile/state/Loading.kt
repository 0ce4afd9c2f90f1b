/*
 * A loading profile state with no data; as a plain class, each instance is equal only to itself.
 */
package app.profile.state

class Loading : ProfileState
