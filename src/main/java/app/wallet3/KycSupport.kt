/*
 * A sealed base type with no members; its subclasses form a closed set.
 */
package app.wallet3

sealed class KycSupport
