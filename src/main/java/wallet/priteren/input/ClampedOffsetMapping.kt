/*
 * Maps cursor offsets between typed text and that text followed by a displayed suffix.
 */
package wallet.priteren.input

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import kotlin.math.min

class ClampedOffsetMapping(
    private val original: AnnotatedString,
    private val transformed: AnnotatedString
) : OffsetMapping {

    override fun originalToTransformed(offset: Int): Int {
        return offset
    }

    /**
     * Returns the smaller length whatever the offset, so every displayed position maps to the end
     * of the typed text.
     */
    override fun transformedToOriginal(offset: Int): Int {
        val originalMaxOffset = original.length
        val transformedMaxOffset = transformed.length
        return min(originalMaxOffset, transformedMaxOffset)
    }

}
