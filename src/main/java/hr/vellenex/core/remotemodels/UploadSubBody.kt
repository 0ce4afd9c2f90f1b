/*
 * Holds a single filename field that kotlinx.serialization can encode and decode.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class UploadSubBody(val filename: String) {
}
