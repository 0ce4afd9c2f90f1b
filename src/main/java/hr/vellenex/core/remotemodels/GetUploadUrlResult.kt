/*
 * Serializable wrapper for one upload body, with equality, hashing and text form all taken from
 * that single field.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
class GetUploadUrlResult(
    val upload: UploadResultSubBody
)
{
    override fun equals(other: Any?): Boolean
    {
        if (this===other) return true
        if (other !is GetUploadUrlResult) return false

        if (upload!=other.upload) return false

        return true
    }

    /**
     * Uses only the field's hash, so wrappers equal under equals also hash alike.
     */
    override fun hashCode(): Int
    {
        return upload.hashCode()
    }

    override fun toString(): String
    {
        return "GetUploadUrlResult(upload=$upload)"
    }
}
