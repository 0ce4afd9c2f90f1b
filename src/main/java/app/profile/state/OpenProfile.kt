/*
 * A profile state with no data; as a plain class, instances compare by identity.
 */
package app.profile.state

class OpenProfile : ProfileState
