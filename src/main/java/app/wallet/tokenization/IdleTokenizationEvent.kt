/*
 * A TokenizationEvent variant with no payload; its type alone is the signal.
 */
package app.wallet.tokenization

internal class IdleTokenizationEvent : TokenizationEvent
