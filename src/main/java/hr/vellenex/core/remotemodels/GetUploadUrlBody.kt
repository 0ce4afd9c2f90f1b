/*
 * Serializable wrapper around an UploadSubBody, constructible from just a filename.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class GetUploadUrlBody(
    val upload: UploadSubBody,
) {
    constructor(filename: String) : this(UploadSubBody(filename))
}
