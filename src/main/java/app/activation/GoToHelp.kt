/*
 * Stateless singleton ScaEvent; as a data object, toString prints its name.
 */
package app.activation

data object GoToHelp : ScaEvent()
