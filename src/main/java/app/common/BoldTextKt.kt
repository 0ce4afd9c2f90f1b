/*
 * Builds styled text in which each given substring gets the bold style on its first occurrence.
 */
package app.common

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

fun buildBoldText(
    fullText: String,
    boldStyle: TextStyle,
    vararg boldParts: String
): AnnotatedString {
    return buildAnnotatedString {
        append(fullText)
        for (part in boldParts) {
            // Only the first match is styled, and a part absent from fullText is skipped. For "Pay
            // 5 now" and part "5", start is 4 and the span covers 4 until 5.
            val start = fullText.indexOf(part)
            if (start != -1) {
                addStyle(
                    style = boldStyle.toSpanStyle(),
                    start = start,
                    end = start + part.length
                )
            }
        }
    }
}
