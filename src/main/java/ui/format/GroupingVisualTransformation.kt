/*
 * Shows text split into groups of groupSize characters with a separator after each full group,
 * leaving the stored value unchanged. The offset mapping keeps the cursor aligned between raw and
 * grouped text.
 */
package ui.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.min

class GroupingVisualTransformation(
    private val groupSize: Int,
    private val separator: Char = ' '
) : VisualTransformation {

    // Matches each run of groupSize characters
    private val regex = Regex("".padEnd(groupSize, '.'))

    init {
        // A zero size would give an empty pattern, so construction fails with
        // IllegalStateException instead.
        check (groupSize > 0) { "Group size must be > 0" }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        // With groupSize 4 and a space, "12345678" becomes "1234 5678 " and trim drops the
        // trailing space to give "1234 5678".
        val trimmedText = text.replace(regex, "$0${separator}").trim()
        return TransformedText(AnnotatedString(trimmedText), GroupOffsetMapping(trimmedText, this))
    }

    private class GroupOffsetMapping(private val text: String, private val transformation: GroupingVisualTransformation): OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // Each full group before the offset adds one separator. With size 4, offset 5 maps to
            // 6, and offset 8 would map to 10, so it is clamped to length 9.
            return min(text.length, offset + offset / transformation.groupSize)
        }

        override fun transformedToOriginal(offset: Int): Int {
            // Every groupSize+1 shown characters hold one separator. With size 4, shown offset 6
            // maps back to 6 - 1 = 5.
            return offset - offset / (transformation.groupSize + 1)
        }
    }
}
