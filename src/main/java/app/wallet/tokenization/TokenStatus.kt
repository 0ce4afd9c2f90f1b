/*
 * Enumerates token states, covering verification, pending, suspended, active and untokenized
 * cases.
 */
package app.wallet.tokenization

enum class TokenStatus
{
	NEEDS_IDENTITY_VERIFICATION,
	PENDING,
	SUSPENDED,
	ACTIVE,
	FELICA_PENDING_PROVISIONING,
	UNTOKENIZED
}
