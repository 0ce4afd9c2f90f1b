/*
 * Inserts a single separator character at position index of the shown text, optionally tinted with
 * separatorColor. An offset mapping shifts cursor positions past that point by one. The separator
 * is added only when the text reaches index, so with index 2, "abcd" shows as "ab-cd".
 */
package ui.format

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle

class SeparatorVisualTransformation(
    private val index: Int,
    private val separator: Char,
    private val separatorColor: Color?
) : VisualTransformation {
    init {
        check(index >= 0) { "Index must be >= 0" }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        // Text shorter than index is returned as is. Text exactly index long gets the separator
        // appended at its end.
        val outAnnotated = if (text.length < index) text else buildAnnotatedString {
            val prefix = text.subSequence(0, endIndex = index)
            val suffix = text.subSequence(startIndex = index, endIndex = text.length)

            append(prefix)

            // A null color falls through to the plain append, so the separator gets no span style.
            separatorColor?.run {
                withStyle(SpanStyle(color = separatorColor)) { append(separator) }
            } ?: run {
                append(separator)
            }

            append(suffix)
        }

        // The separator adds one character right after position index
        val mapping = object : OffsetMapping {
            // With index 2, original offset 2 lands after the separator at 3, and offsets 0 and 1
            // stay put.
            override fun originalToTransformed(offset: Int): Int = if (offset >= index) offset + 1 else offset
            // Shown offset 3 maps back to 2, and offset 2, just before the separator, stays 2.
            override fun transformedToOriginal(offset: Int): Int = if (offset > index) offset - 1 else offset
        }
        return TransformedText(outAnnotated, mapping)
    }
}
