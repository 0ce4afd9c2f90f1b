/*
 * Empty sealed root type, so its subclasses must be declared in this module and package.
 */
package app.wallet3

sealed class UserFeaturesBase
