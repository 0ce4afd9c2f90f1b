/*
 * Turns list items into a list sorted by sortedElement, ignoring case, with a header row before
 * each starting letter.
 */
package app.engagement

import app.engagement.ListItemContent.LetterHeaderContent

internal fun List<ListItemContent>.withLetterHeaders(
    from: Char = 'A',
): List<ListItemContent> {
    val sorted = this.sortedWith { a, b ->
        String.CASE_INSENSITIVE_ORDER.compare(a.sortedElement, b.sortedElement)
    }
    val mutable = sorted.toMutableList()
    val firstChar = mutable.firstOrNull()?.sortedElement?.getOrNull(0)
    // Only the first sorted item is checked; an empty list, or an empty first key, gets no '#'
    // header.
    if (firstChar != null && !firstChar.isLetter()) {
        mutable.add(0, LetterHeaderContent("#"))
    }

    for (c in from..'Z') {
        val index = mutable.indexOfFirst { item ->
            item.sortedElement.startsWith(c, ignoreCase = true)
        }
        // Example: [bob, Ann, 7up] yields [#, 7up, A, Ann, B, bob].
        if (index >= 0) {
            mutable.add(index, LetterHeaderContent("$c"))
        }
    }
    return mutable
}
