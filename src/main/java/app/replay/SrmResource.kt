/*
 * Holds a keyed binary resource together with its MIME type.
 */
package app.replay

class SrmResource(val key: String, val data: ByteArray, val mimeType: String) {

    /**
     * Only the key decides equality and hash, so two resources with the same key but different
     * bytes count as duplicates in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SrmResource
        if (key != other.key) return false
        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "SrmResource(key=$key, data=${data.contentToString()}, mimeType=$mimeType)"
    }
}
