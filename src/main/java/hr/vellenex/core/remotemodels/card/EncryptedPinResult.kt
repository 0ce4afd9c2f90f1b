/*
 * Keeps a PIN in encrypted form until decryptPin decodes it with values from a RevealPin.
 */
package hr.vellenex.core.remotemodels.card

import app.card.decodePinBlock
import app.card.getPinDigits
import kotlinx.serialization.Serializable
import serialization.EncryptedPinResultSerializer

@Serializable(with = EncryptedPinResultSerializer::class)
class EncryptedPinResult(
    private val encryptedPin: String,
    private val errorCode: Int,
    private val errorMessage: String,
    private val requestID: String,
) {
    /**
     * The key uses demandId, falling back to consumerId and then to an empty string, and the
     * timestamp is cut to an Int. A null result or one that is not exactly four characters, such
     * as five digits, becomes an empty string.
     */
    fun decryptPin(revealPin: RevealPin): String = revealPin
        .let { (it.demandId ?: it.consumerId).orEmpty() to it.timestamp.toInt() }
        .let { getPinDigits(decodePinBlock(encryptedPin, it.first, it.second)) }
        .orEmpty()
        .takeIf { it.length == 4 }
        .orEmpty()
}
