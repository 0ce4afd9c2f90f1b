/*
 * A success profile state with no data; each instance is a separate, identity-compared object.
 */
package app.profile.state

class Success : ProfileState
