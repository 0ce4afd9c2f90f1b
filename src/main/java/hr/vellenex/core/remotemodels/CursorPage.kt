/*
 * Holds one page of cursor-paginated results decoded from JSON. A null cursor means there is no
 * page in that direction. The two Boolean flags are @Transient, so they are set from the cursors
 * when an instance is built rather than read from JSON. Equality and hashing use the count, both
 * cursors and the items.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public class CursorPage<T>(
    @SerialName("items_count") public val itemsCount: Int,
    @SerialName("previous_cursor") public val previousCursor: String? = null,
    @SerialName("next_cursor") public val nextCursor: String? = null,
    public val items: List<T>
) {
    /**
     * Set to true only when nextCursor is non-null; for example, a page with next_cursor absent
     * gets false.
     */
    @Transient
    public val hasNextItems: Boolean = nextCursor != null

    @Transient
    private val hasPreviousItems: Boolean = previousCursor != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A star projection is needed because T is erased at runtime; the items are then compared
        // element by element through List equality.
        if (other !is CursorPage<*>) return false
        if (itemsCount != other.itemsCount) return false
        if (previousCursor != other.previousCursor) return false
        if (nextCursor != other.nextCursor) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemsCount
        // A null cursor adds 0, so pages with no cursors still hash consistently.
        result = 31 * result + (previousCursor?.hashCode() ?: 0)
        result = 31 * result + (nextCursor?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "CursorPage(itemsCount=$itemsCount, previousCursor=$previousCursor, nextCursor=$nextCursor, items=$items)"
    }
}
