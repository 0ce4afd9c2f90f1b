/*
 * Holds one page of a user's saved locations as decoded from JSON: the offsets of the neighbouring
 * pages, a count, and the page's items. Only the items and hasNextOffset are public, so callers
 * read the items and use the null check on nextOffset to decide whether to fetch another page.
 * Equality, hashing and text output cover all four fields.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiUserLocations(
    @SerialName(CONST_PREVIOUS_OFFSET) private val previousOffset: Int?,
    @SerialName(CONST_NEXT_OFFSET) private val nextOffset: Int?,
    @SerialName(CONST_ITEMS_COUNT) private val itemsCount: Int,
    @SerialName(CONST_ITEMS) val items: List<ApiUserLocation>
) {

    /**
     * @return `true` if there is another page, `false` otherwise
     */
    fun hasNextOffset(): Boolean = nextOffset != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiUserLocations) return false

        if (previousOffset != other.previousOffset) return false
        if (nextOffset != other.nextOffset) return false
        if (itemsCount != other.itemsCount) return false
        // List equality compares element by element in order, so the same locations in a different
        // order make two pages unequal.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // A null offset hashes to 0, and an Int hashes to its own value: previousOffset null and
        // nextOffset 20 give 31 * 0 + 20 = 20 before itemsCount is added.
        var result = previousOffset.hashCode()
        result = 31 * result + (nextOffset.hashCode())
        result = 31 * result + itemsCount
        result = 31 * result + items.hashCode()

        return result
    }

    override fun toString(): String {
        return "ApiUserLocations(" +
            "previousOffset=$previousOffset, " +
            "nextOffset=$nextOffset, " +
            "itemsCount=$itemsCount, " +
            "items=$items" +
            ")"
    }

    companion object {
        private const val CONST_PREVIOUS_OFFSET = "previous_offset"
        private const val CONST_NEXT_OFFSET = "next_offset"
        private const val CONST_ITEMS_COUNT = "items_count"
        private const val CONST_ITEMS = "items"
    }
}
