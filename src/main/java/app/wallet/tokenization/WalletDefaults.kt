/*
 * Declares a singleton object implementing TokenizationEvent with no members of its own.
 */
package app.wallet.tokenization

object WalletDefaults : TokenizationEvent
