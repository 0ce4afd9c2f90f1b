/*
 * Makes read-only snapshots of lists and maps, using the shared empty or singleton forms for zero
 * or one element and a wrapped copy above that.
 */
package app.image2

import java.util.Collections

fun <T> List<T>.toImmutableList(): List<T> {
    val size = size
    return if (size == 0) {
        emptyList()
    } else if (size != 1) {
        Collections.unmodifiableList(ArrayList(this))
    } else {
        Collections.singletonList(first())
    }
}

fun <K, V> Map<K, V>.toImmutableMap(): Map<K, V> {
    val size = size
    return if (size == 0) {
        emptyMap()
    } else if (size != 1) {
        // The copy keeps the source's iteration order.
        Collections.unmodifiableMap(LinkedHashMap(this))
    } else {
        val next = entries.first()
        Collections.singletonMap(next.key, next.value)
    }
}
