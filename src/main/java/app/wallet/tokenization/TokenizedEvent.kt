/*
 * A TokenizationEvent variant that carries a TokenizationData payload.
 */
package app.wallet.tokenization

import hr.vellenex.client.activities.googlepay.TokenizationData

internal class TokenizedEvent(val data: TokenizationData) : TokenizationEvent
