/*
 * Pairs a URL with a byte payload and gives the pair value equality, so two containers holding the
 * same URL and the same payload bytes compare equal and hash alike.
 */
package app.replay

internal class BatchContainer(val url: String, val payload: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other?.javaClass != BatchContainer::class.java) {
            return false
        }
        other as BatchContainer
        // Arrays compare by identity by default, so contentEquals is needed to compare the payload
        // bytes.
        if (!payload.contentEquals(other.payload)) {
            return false
        }
        if (url != other.url) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return 31 * payload.contentHashCode() + url.hashCode()
    }

    override fun toString(): String {
        return "BatchContainer(payload=${payload.contentToString()}, url=$url)"
    }
}
