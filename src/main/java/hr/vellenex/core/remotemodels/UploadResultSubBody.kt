/*
 * Holds a key and URL pair that kotlinx.serialization can encode and decode.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class UploadResultSubBody(val key: String, val url: String) {
}
